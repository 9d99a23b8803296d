/*
 * Toggles the history panel's widescreen mode and swaps the button icon between split-vertically
 * and split-horizontally, using dark variants under a dark theme.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action

import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.plugin.api.account.IsDarkTheme

import javax.swing.Icon

/**
 * widescreen mode
 */
class WidescreenModeHistoryAnAction(text: String, icon: Icon) :
    AnAction(text, null, icon) {
    /**
     * Flips on every click, so the first click shows the split-horizontally icon and the second
     * click returns to split-vertically.
     */
    private var isIconA = true

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        GetAnyToolWindowPanel.getHistoryPanel(anActionEvent.project!!)?.updateWidescreenMode()
        isIconA = !isIconA
        anActionEvent.presentation.icon = if (isIconA) {
            if (IsDarkTheme.isDarkTheme()) MyIcons.splitVertically_dark else MyIcons.splitVertically
        } else {
            if (IsDarkTheme.isDarkTheme()) MyIcons.splitHorizontally_dark else MyIcons.splitHorizontally
        }
    }
}
