/*
 * Draws every operation-column cell with a single OperationPanel built once for the table,
 * ignoring row, value and selection, so all rows look the same until the editor takes over.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.OperationPanel

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class OperationRenderer(jTable: BaseTablePanel.SelectAbleJBTable) : DefaultTableCellRenderer() {

    private var rootPanel: OperationPanel = OperationPanel(jTable)

    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {

        return rootPanel
    }
}
