/*
 * Edits header cells with one reused HeaderAutoPanel: when the table asks for the editor
 * component, the panel is created once or refreshed with the cell's trimmed text and row, and its
 * text is read back when editing stops.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.panel.HeaderAutoPanel

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableCellEditor

class HeaderEditor constructor(
    val defaultTableModel: DefaultTableModel?,
    private val tableCurrent: JBTable
) : AbstractCellEditor(), TableCellEditor {
    private var rootPanel: HeaderAutoPanel? = null
    override fun getCellEditorValue(): Any {
        // Before the first edit no panel exists, so the value is an empty string.
        return rootPanel?.text ?: ""
    }

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        if (rootPanel == null) {
            rootPanel = HeaderAutoPanel(defaultTableModel, row, value.toString(), tableCurrent)
        }else{
            rootPanel!!.updateValue(value.toString().trim(),row)
        }
        return rootPanel!!
    }

}
