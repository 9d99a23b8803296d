/*
 * Shows a toolbar action's popup of recent requests below the component that triggered it. Each
 * time the action runs, it builds the menu again from the send panel's current history list. A
 * fixed "new request" entry always comes first and resets the panel to its default request. Each
 * history entry after it reloads one request through setHistoryRequest. The pair's second value is
 * the visible label and its first value is the key handed back to the panel.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.ActionPopupMenu
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuFactory
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuStructure
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.Icon

/**
 * The default icon is picked from the theme once, when the action is constructed, so it does not
 * follow a later theme switch.
 */
class HistoryPopupMenu(
        text: String,
        private val urlSendPanel: UrlSendPanel,
        icon: Icon = if (IsDarkTheme.isDarkTheme()) MyIcons.historyDark
        else MyIcons.history
) : DumbAwareAction(text, null, icon) {

    /**
     * A null list yields a menu holding only the new request entry. Entries appear in list order,
     * and duplicate labels give duplicate rows. The factory result may be null, which the caller
     * tolerates with safe calls.
     */
    private fun setHistory(list: List<Pair<String, String>>?): ActionPopupMenu? {
        val actions = mutableListOf<ActionPopupMenuStructure>()

        val defaultAction: AnAction =
                object : AnAction(MyBundle.message("app.setting.UrlSendPanel.newRequest")) {
                    override fun actionPerformed(event: AnActionEvent) {
                        urlSendPanel.setDefaultRequest()
                    }
                }
        actions.add(ActionPopupMenuStructure(MyBundle.message("app.setting.UrlSendPanel.newRequest"), defaultAction))

        list?.forEach {
            val timeAction: AnAction =
                    object : AnAction(it.second) {
                        override fun actionPerformed(event: AnActionEvent) {
                            urlSendPanel.setHistoryRequest(it.first)
                        }
                    }
            actions.add(ActionPopupMenuStructure(it.second, timeAction))
        }
        return ActionPopupMenuFactory.initJPopupMenu(actions, "historyTree")
    }

    override fun actionPerformed(e: AnActionEvent) {
        try {
            val menu = this.setHistory(urlSendPanel.getHistoryData())
            e.getData(PlatformDataKeys.CONTEXT_COMPONENT)?.let {
                // The menu opens at the component's left edge, 10 pixels below its bottom. With no
                // context component in the event, nothing is shown.
                menu?.component?.show(it, 0, it.getHeight() + 10)
            }
        } catch (e: Exception) {
            // Failures while building or showing the menu are only printed, so the click silently
            // does nothing.
            e.printStackTrace()
        }

    }
}
