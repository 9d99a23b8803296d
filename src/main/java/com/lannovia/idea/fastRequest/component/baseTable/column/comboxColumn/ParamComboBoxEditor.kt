/*
 * Edits a table cell through one combo box of enum-derived choices, reused for every cell this
 * editor opens. Choosing an item ends editing at once, and the table then reads the current
 * selection back as the cell's value.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn

import com.lannovia.idea.fastRequest.component.baseTable.panel.ComboBoxPanel

import java.awt.Component
import java.awt.event.ItemEvent

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * The editor of param type in the table.
 *
 */
class ParamComboBoxEditor<T : Enum<T>>(
    enumClass: Class<T>,
    typeExtractor: (T) -> String,
    filter: (T) -> Boolean = { true }
) : AbstractCellEditor(), TableCellEditor {

    /**
     * Combo box panel.
     */
    private var comboBox = ComboBoxPanel(enumClass, typeExtractor, filter)

    init {
        comboBox.comboBox.addItemListener { e: ItemEvent ->
            if (e.stateChange == ItemEvent.SELECTED) {
                // Only SELECTED events count, and the paired DESELECTED event from a change of
                // choice is ignored, so editing stops once per selection.
                fireEditingStopped()
            }
        }
    }

    override fun getCellEditorValue(): Any? {
        return comboBox.getSelectedItem()
    }

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        comboBox.foreground = table?.background
        comboBox.background = table?.background
        comboBox.setSelectedItem(value)
        return comboBox
    }
}
