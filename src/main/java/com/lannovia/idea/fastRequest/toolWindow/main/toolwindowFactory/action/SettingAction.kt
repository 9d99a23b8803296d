/*
 * A toolbar action that opens the IDE settings dialog on the RootConfigurable page; being
 * DumbAware, it stays usable while indexing runs.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.action

import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import com.lannovia.idea.plugin.configurable.RootConfigurable

import javax.swing.Icon

class SettingAction(text: String? = "Settings",
                    icon: Icon = if (IsDarkTheme.isDarkTheme()) MyIcons.setting_dark else MyIcons.setting)
    : DumbAwareAction(text, null, icon) {

    override fun actionPerformed(e: AnActionEvent) {
        // With no project in the event, nothing opens.
        e.project?.let {
            ShowSettingsUtil.getInstance().showSettingsDialog(
                it,
                RootConfigurable::class.java
            )
        }
    }
}
