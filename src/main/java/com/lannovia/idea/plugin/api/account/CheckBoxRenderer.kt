/*
 * Renders a table cell as a check box that is ticked when the cell's value prints as "true",
 * reusing one component for every cell.
 */
package com.lannovia.idea.plugin.api.account

import java.awt.Color
import java.awt.Component
import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.TableCellRenderer

/**
 * Shows the table's "enabled" cell as a centred check box on the given background.
 */
class CheckBoxRenderer(private val cellBackground: Color) : JCheckBox(), TableCellRenderer {
    init {
        horizontalAlignment = SwingConstants.CENTER
    }

    override fun getTableCellRendererComponent(
        table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int
    ): Component {
        // A value whose text is not "true", in any letter case, leaves the box unticked; this
        // includes null, which prints as "null".
        isSelected = value.toString().toBoolean()
        background = if (selected) table.selectionBackground else cellBackground
        return this
    }
}
