/*
 * Action that opens the help documentation URL in the browser. It uses a localized label and an
 * icon chosen for the dark or light theme.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.chat

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import com.lannovia.idea.plugin.settings.HelpAndSupperPage

class HelpDocAction : AnAction(
    MyBundle.message("app.setting.toolwindow.HelpDocAction.description"),
    null,
    if (IsDarkTheme.isDarkTheme()) {
        MyIcons.helpDocDark
    } else {
        MyIcons.helpDoc
    }
) {
    override fun actionPerformed(e: AnActionEvent) {
        BrowserUtil.browse(HelpAndSupperPage.HELP_DOCS.url)
    }
}
