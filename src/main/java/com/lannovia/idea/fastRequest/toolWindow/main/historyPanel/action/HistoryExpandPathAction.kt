/*
 * Asks the project's history request tree to expand all its nodes when the action fires.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel

import javax.swing.Icon

/**
 * expand all nodes
 */
class HistoryExpandPathAction(text: String, icon: Icon) : AnAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // The panel is looked up again on each click rather than stored, and a missing project,
        // panel or tree makes the action do nothing.
        val historyPanel = GetAnyToolWindowPanel.getHistoryPanelNoSelect(project)
        if (historyPanel != null) {
            historyPanel.getHistoryRequestTree()?.expandAllNodes()
        }
    }
}
