/*
 * Edits a cell in a single reused JBTextField: the table gets the field filled with the cell's
 * text, and when editing stops the field's text becomes the new value, always as a String.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn

import com.intellij.ui.components.JBTextField

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class JTextFileEditor(isEditable: Boolean = true) : AbstractCellEditor(), TableCellEditor {

    private val textFiled: JBTextField by lazy { JBTextField().also { it.isEditable = isEditable } }

    override fun getCellEditorValue(): Any {
        return textFiled.text
    }

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // A null cell value arrives as the text "null".
        textFiled.text = value.toString()
        return textFiled
    }
}
