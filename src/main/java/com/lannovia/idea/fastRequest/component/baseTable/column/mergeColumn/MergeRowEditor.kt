/*
 * Edits merge-column cells through one NameMergeRowPanel kept across edits, building or refreshing
 * it when an edit opens, while the table reads back its current text when editing stops.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn

import com.intellij.ui.table.JBTable

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableCellEditor

class MergeRowEditor(val defaultTableModel: DefaultTableModel?, val table: JBTable) : AbstractCellEditor(), TableCellEditor {
    private var rootPanel: NameMergeRowPanel? = null

    /**
     * Empty string before the first edit, while the panel is still null.
     */
    override fun getCellEditorValue(): Any {
        return rootPanel?.text ?: ""
    }


    override fun getTableCellEditorComponent(jtable: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int
    ): Component {
        if(rootPanel == null){
            rootPanel = NameMergeRowPanel(defaultTableModel,row, value.toString(),table)
        }else{
            rootPanel!!.updateValue(value.toString(),row)
        }
        return rootPanel!!
    }


}
