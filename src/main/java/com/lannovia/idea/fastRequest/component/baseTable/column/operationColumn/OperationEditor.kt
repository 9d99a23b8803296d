/*
 * Operation-column editor that returns one OperationPanel, built once for the table, for every row
 * it edits; as the editor component, the panel receives real mouse input, unlike a rendered copy.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.OperationPanel

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * 操作按钮类
 *
 */
class OperationEditor(jTable: BaseTablePanel.SelectAbleJBTable) : AbstractCellEditor(), TableCellEditor {
    private var rootPanel: OperationPanel = OperationPanel(jTable)
    /**
     * Editing always commits an empty string.
     */
    override fun getCellEditorValue(): Any {
        return ""
    }

    override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
        return rootPanel
    }
}
