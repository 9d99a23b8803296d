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
 * platform, with the token check of UploadSassMethodAction.
 */
class ApiFullExportAction : ApiExportAction("") {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        bindApiDocExport(builder)
    }

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        // Opens the account settings only when no token is stored yet.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            ShowSettingsUtil.getInstance().showSettingsDialog(anActionEvent.project, AccountConfigurable::class.java)
        }
        // The dialog may have saved a token; if it is still blank, nothing is uploaded.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            AccountStickyBalloon.showBalloon(
                anActionEvent.project,
                MyBundle.message("ideaPlugin.name"),
                MyBundle.message("ApiFullExportAction.emptyToken")
            )
            return
        }
        super.actionPerformed(anActionEvent)
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        super.actionPerformed(actionContext, project, anActionEvent)
        actionContext.instance(ApiExporter::class).export()
    }
}
