/*
 * Paints merge-column cells with one shared NameMergeRowPanel text field, built on the first call
 * and afterwards only refreshed with the cell's text and row, so painting a column creates no new
 * components.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn

import com.intellij.ui.table.JBTable

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.DefaultTableModel

class MergeRowCellRenderer(val defaultTableModel: DefaultTableModel?, val table: JBTable) : DefaultTableCellRenderer() {
    private var nameMergeRowPanel: NameMergeRowPanel? = null
    override fun getTableCellRendererComponent(jtable: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int
    ): Component {
        if(nameMergeRowPanel == null){
            // A null value shows as "null".
            nameMergeRowPanel = NameMergeRowPanel(defaultTableModel,row, value.toString(),table)
        }else{
            nameMergeRowPanel!!.updateValue(value.toString(),row)
        }
        return nameMergeRowPanel!!
    }
}
