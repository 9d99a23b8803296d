/*
 * Action labeled "Slack" that opens the Slack entry's URL from HelpAndSupperPage in the browser
 * when triggered.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.chat

import com.api.helper.MyIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.plugin.settings.HelpAndSupperPage

class SlackAction: AnAction("Slack", null, MyIcons.slack) {
    override fun actionPerformed(e: AnActionEvent) {
        BrowserUtil.browse(HelpAndSupperPage.SLACK.url)
    }
}
