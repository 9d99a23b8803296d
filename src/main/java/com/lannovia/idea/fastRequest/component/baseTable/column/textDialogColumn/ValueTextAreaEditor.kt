/*
 * Edits a value cell through one reused ValueTextAreaPanel, loading the cell text and a second
 * value from the same row, then returning the panel's text when editing stops.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn

import com.lannovia.idea.fastRequest.component.baseTable.panel.ValueTextAreaPanel

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * 弹出面板
 *
 */
class ValueTextAreaEditor(val flag: Boolean = true) : AbstractCellEditor(), TableCellEditor {
    private var valueTextAreaDialog = ValueTextAreaPanel(null,null)

    override fun getCellEditorValue(): Any {
        return  valueTextAreaDialog.getText()
    }

    override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {

        if(flag){
            // With flag true the second value comes from column 1, otherwise from column 0; a null
            // table gives "null".
            valueTextAreaDialog.setTextField(value.toString(),table?.getValueAt(row, 1).toString())
        }else{
            valueTextAreaDialog.setTextField(value.toString(),table?.getValueAt(row, 0).toString())
        }
        return valueTextAreaDialog
    }

}
