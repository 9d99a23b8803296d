/*
 * Paints a cell as a JBTextField that shows the cell value's text, with the editable flag taken
 * from the constructor.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn

import com.intellij.ui.components.JBTextField

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class JTextFileCellRenderer(isEditable: Boolean = true) : DefaultTableCellRenderer() {

    /**
     * Built on first use and then reused for every cell this renderer paints.
     */
    private val textFiled: JBTextField by lazy { JBTextField().also { it.isEditable = isEditable } }

    override fun getTableCellRendererComponent(
        jtable: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        textFiled.text = value.toString()
        return textFiled
    }
}
