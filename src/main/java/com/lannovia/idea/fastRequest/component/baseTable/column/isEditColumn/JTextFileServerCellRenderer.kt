/*
 * Paints a cell through one shared ServerPortPanel, telling it for each row whether that row's
 * type is the automatic one.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.panel.ServerPortPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class JTextFileServerCellRenderer(jTable: JBTable) : DefaultTableCellRenderer() {

    private val textFiledAuto = ServerPortPanel(true, jTable)
    override fun getTableCellRendererComponent(
        jtable: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        // Column 1 holds the type; when it equals EnvType.AUTO.type the panel gets true, otherwise
        // false, together with this cell's text and row.
        val valueAt = jtable.getValueAt(row, 1)
        if (valueAt == EnvType.AUTO.type){
            textFiledAuto.setText(true,value.toString(),row)
        }else{
            textFiledAuto.setText(false,value.toString(),row)
        }
        return textFiledAuto
    }
}
