package com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn

import com.lannovia.idea.fastRequest.component.baseTable.panel.ComboBoxPanel

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * The render of param type in the table.
 *
 */
class ParamComboBoxRenderer<T : Enum<T>>(
    enumClass: Class<T>,
    typeExtractor: (T) -> String,
    filter: (T) -> Boolean = { true }
) : DefaultTableCellRenderer() {

    /**
     * Combo box panel.
     */
    private var comboBox = ComboBoxPanel(enumClass, typeExtractor, filter)


    /**
     * update the current ui.
     * @param table the table
     */
    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        // One combo box is shared by all cells. Setting the selection on each call shows this
        // cell's value before it is painted.
        comboBox.setSelectedItem(value)
        // Both colours follow the table background, the same as the editor.
        comboBox.foreground = table.background
        comboBox.background = table.background
        return comboBox
    }
}
