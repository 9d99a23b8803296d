/*
 * Wraps a combo box of display strings derived from an enum's constants and centres it at a fixed
 * 120 by 30 size in a GridBagLayout panel. The constants are filtered and then mapped through
 * typeExtractor, so the selected items are those strings, not enum constants.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.intellij.openapi.ui.ComboBox

import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JPanel

class ComboBoxPanel<T : Enum<T>>(enumClass: Class<T>, typeExtractor: (T) -> String, filter: (T) -> Boolean = { true }) :
    JPanel(GridBagLayout()) {

    val comboBox: ComboBox<String>

    init {
        // The items follow the enum's declaration order. Any constant the filter rejects is absent
        // from the list.
        comboBox = ComboBox(enumClass.enumConstants.filter(filter).map(typeExtractor).toTypedArray())

        val sizeAction = Dimension(120, 30)
        comboBox.preferredSize = sizeAction
        comboBox.minimumSize = sizeAction
        comboBox.maximumSize = sizeAction
        comboBox.isOpaque = true

        val gridBagConstraints = GridBagConstraints()
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER
        gridBagConstraints.anchor = GridBagConstraints.CENTER

        this.add(comboBox, gridBagConstraints)
    }

    fun getSelectedItem(): Any? {
        return comboBox.selectedItem
    }

    // This should be one of the extracted strings. A non-editable Swing combo box keeps its
    // current selection when given a value that is not in its list.
    fun setSelectedItem(selectedItem: Any?) {
        comboBox.selectedItem = selectedItem
    }
}
