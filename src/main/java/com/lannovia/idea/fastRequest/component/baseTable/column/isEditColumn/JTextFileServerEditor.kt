/*
 * Edits a cell with one reused ServerPortPanel, set up per row as in the matching renderer, and
 * returns the panel's text as the new cell value once editing stops.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.panel.ServerPortPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class JTextFileServerEditor(jTable: JBTable) : AbstractCellEditor(), TableCellEditor {
    private val textFiledAuto = ServerPortPanel(true, jTable)

    override fun getCellEditorValue(): Any {
        return textFiledAuto.getText()
    }

    override fun getTableCellEditorComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // Reads column 1 of the same row: a value equal to EnvType.AUTO.type passes true to the
        // panel, and any other value passes false; both branches return the same panel.
        if (table.getValueAt(row, 1) == EnvType.AUTO.type) {
            textFiledAuto.setText(true,value.toString(),row)
            return textFiledAuto
        } else {
            textFiledAuto.setText(false,value.toString(),row)
            return textFiledAuto
        }
    }
}
