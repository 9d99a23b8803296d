/*
 * Opens the Discord link in the browser when the Discord entry's label matches this action's
 * localized description. Otherwise it shows a dialog containing an image.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.chat

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.plugin.settings.HelpAndSupperPage

class DiscordAction : AnAction(
    MyBundle.message("app.setting.toolwindow.DiscordAction.description"),
    null,
    MyIcons.discord
) {
    override fun actionPerformed(e: AnActionEvent) {
        // The label is compared against the same bundle key that gives this action its name above.
        if (HelpAndSupperPage.DISCORD.text == MyBundle.message("app.setting.toolwindow.DiscordAction.description")) {
            BrowserUtil.browse(HelpAndSupperPage.DISCORD.url)
        } else {
            ImageDialog().show()
        }
    }
}
