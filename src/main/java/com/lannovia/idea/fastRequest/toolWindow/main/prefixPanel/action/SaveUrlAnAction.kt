/*
 * Toolbar action that takes the prefix URL table from the tool window's second content tab, ends
 * any cell edit in progress, then gathers the table's data.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent

import javax.swing.Icon

class SaveUrlAnAction(text: String, icon: Icon) : AnAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val myToolWindow = GetAnyToolWindowPanel.getToolWindow(project)
        val prefixUrlTable: PrefixUrlTableComponent = myToolWindow?.contentManager?.getContent(1)?.component as PrefixUrlTableComponent
        // Runs before the read so an edit still open in a cell is ended before the data is
        // collected.
        prefixUrlTable.stopEdit()
        prefixUrlTable.getPrefixUrlTableData()
    }
}
