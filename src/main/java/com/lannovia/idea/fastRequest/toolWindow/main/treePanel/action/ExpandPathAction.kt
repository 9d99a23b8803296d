/*
 * Toolbar action that expands every node of the current project's tree table; a missing project,
 * tree panel or node makes the click do nothing.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import javax.swing.Icon

class ExpandPathAction(text: String, icon: Icon) : DumbAwareAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        GetAnyToolWindowPanel.getTreePanelNoSelect(project)?.tableTreeNode?.expandAllNodes()
    }
}
