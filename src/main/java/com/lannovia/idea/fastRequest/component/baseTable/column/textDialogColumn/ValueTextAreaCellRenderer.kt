/*
 * Renders a value cell with one reused ValueTextAreaPanel, filling it with the cell's text plus a
 * value taken from another column of the same row.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn

import com.lannovia.idea.fastRequest.component.baseTable.panel.ValueTextAreaPanel

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * flag picks that other column: true reads column 1, false reads column 0.
 */
class ValueTextAreaCellRenderer(val flag: Boolean = true) : DefaultTableCellRenderer() {
    private var valueTextAreaDialog = ValueTextAreaPanel(null,null)

    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        //表单value的type
        if(flag){
            valueTextAreaDialog.setTextField(value.toString(),table.getValueAt(row, 1).toString())
        }else{
            valueTextAreaDialog.setTextField(value.toString(),table.getValueAt(row, 0).toString())
        }
        return valueTextAreaDialog
    }

}
