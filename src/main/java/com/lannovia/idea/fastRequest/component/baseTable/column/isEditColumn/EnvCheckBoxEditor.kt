/*
 * Edits a cell by choosing from a combo box that lists every EnvType constant, and returns the
 * chosen item as the new cell value.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn

import com.intellij.openapi.ui.ComboBox
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.DefaultComboBoxModel
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class EnvCheckBoxEditor : AbstractCellEditor(), TableCellEditor {
    private var comboBox: ComboBox<EnvType> = ComboBox(DefaultComboBoxModel(EnvType.values()))

    override fun getCellEditorValue(): Any? {
        return comboBox.selectedItem
    }

    override fun getTableCellEditorComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // The combo box is shared across rows, so it is set to the cell's current value each time
        // before it is shown.
        comboBox.selectedItem = value
        return comboBox
    }
}
