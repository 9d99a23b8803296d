/*
 * Guards an upload on the event thread. If the saved API access token is blank, the account
 * settings dialog opens. If the token is still blank afterward, a balloon is shown and nothing is
 * exported. Otherwise the inherited flow builds the context with the doc-export bindings and runs
 * the ApiExporter on a pooled thread.
 */
package com.lannovia.idea.plugin.actions

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.export.api.ApiExporter
import com.lannovia.idea.plugin.configurable.AccountConfigurable
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.intellij.context.ActionContext

/**
 * Uploads the APIs of the selection (the project folder, or class nodes of the tree) to the doc
 * platform; it requires an API access token in the settings.
 */
open class ApiFullExportAction : ApiExportAction("") {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        bindApiDocExport(builder)
    }

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        // The first read decides whether to open the settings dialog, so the user can enter a
        // token there.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            ShowSettingsUtil.getInstance().showSettingsDialog(
                anActionEvent.project,
                AccountConfigurable::class.java
            )
        }
        // The settings are read again, because the dialog may have changed the token.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            AccountStickyBalloon.showBalloon(
                anActionEvent.project,
                MyBundle.message("ideaPlugin.name"),
                MyBundle.message("ApiFullExportAction.emptyToken")
            )
            // Returning here skips the context build and the pooled export.
            return
        }
        // Reached only with a non-blank token.
        super.actionPerformed(anActionEvent)
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        super.actionPerformed(actionContext, project, anActionEvent)
        // ApiExporter is resolved from the context, which holds the bindApiDocExport bindings
        // added in afterBuildActionContext.
        actionContext.instance(ApiExporter::class).export()
    }
}
