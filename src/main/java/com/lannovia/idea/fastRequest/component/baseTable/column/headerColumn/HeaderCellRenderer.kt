/*
 * Renders header cells through one HeaderAutoPanel that is built on the first paint and then
 * refreshed with each cell's text and row, so every row of the column shares a single component.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.panel.HeaderAutoPanel

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.DefaultTableModel

class HeaderCellRenderer constructor(
    val defaultTableModel: DefaultTableModel?,
    private val tableCurrent: JBTable
) : DefaultTableCellRenderer() {
    private var headerAutoPanel: HeaderAutoPanel? = null
    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        // Later calls trim the text before passing it on, while the first call passes it as given.
        if (headerAutoPanel == null) {
            headerAutoPanel = HeaderAutoPanel(defaultTableModel, row, value.toString(), tableCurrent)
        }else{
            headerAutoPanel!!.updateValue(value.toString().trim(),row)
        }
        return headerAutoPanel!!
    }
}
