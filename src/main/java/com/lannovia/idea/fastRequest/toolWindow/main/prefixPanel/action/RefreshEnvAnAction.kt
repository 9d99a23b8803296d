/*
 * Toolbar action that finds the project's tool window and has the table component in its second
 * content tab reload its prefix URL rows.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent

import javax.swing.Icon

class RefreshEnvAnAction(text: String, icon: Icon) : AnAction(text, null, icon) {

    override fun actionPerformed(e: AnActionEvent) {
        // With no project in the event there is no tool window to look up, so the action returns.
        val project = e.project ?: return
        val myToolWindow = GetAnyToolWindowPanel.getToolWindow(project)
        val prefixUrlTable: PrefixUrlTableComponent = myToolWindow?.contentManager?.getContent(1)?.component as PrefixUrlTableComponent
        prefixUrlTable.refreshPrefixUrlTableData()
    }


}
