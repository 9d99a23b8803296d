/*
 * Toggles the tree panel between widescreen and normal layouts and flips the toolbar icon to
 * match, picking a dark or light variant from the theme at click time.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.Icon

class WidescreenModeAnAction(text: String, icon: Icon) : DumbAwareAction(text, null, icon) {
    /**
     * Starts true, so the first click sets it false and shows the split-horizontally icon, and the
     * second click restores split-vertically.
     */
    private var isIconA = true

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        val toolWindow = GetAnyToolWindowPanel.getTreePanel(anActionEvent.project!!)
        // If no panel is found the layout change is skipped, but the icon still flips.
        toolWindow?.updateWidescreenMode()
        isIconA = !isIconA
        val icon = if (isIconA) {
            if (IsDarkTheme.isDarkTheme()) {
                MyIcons.splitVertically_dark
            } else {
                MyIcons.splitVertically
            }
        } else {
            if (IsDarkTheme.isDarkTheme()) {
                MyIcons.splitHorizontally_dark
            } else {
                MyIcons.splitHorizontally
            }
        }

        anActionEvent.presentation.icon = icon
    }
}
