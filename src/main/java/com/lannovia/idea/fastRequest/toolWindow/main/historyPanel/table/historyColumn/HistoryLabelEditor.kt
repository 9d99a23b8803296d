/*
 * Lets the history table edit a cell in place with the same HistoryRequestPanel display the
 * renderer uses. getTableCellEditorComponent loads the cell value into the panel, and
 * getCellEditorValue later returns the raw string the panel stored, not the parsed label text.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table.historyColumn

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * Allows editing of table cells in history panel
 */
class HistoryLabelEditor : AbstractCellEditor(), TableCellEditor {

    private var historyRequestPanel = HistoryRequestPanel()

    override fun getCellEditorValue(): Any {
        // This is the full comma-separated string last passed to setValue, so the model value goes
        // back unchanged.
        return historyRequestPanel.currentText;
    }

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        if (isSelected) {
            // Because the table may be null here, the colours can be set to null, which makes the
            // panel take its parent's colours.
            historyRequestPanel.background = table?.selectionBackground
            historyRequestPanel.foreground = table?.selectionForeground
        } else {
            historyRequestPanel.background = table?.background
            historyRequestPanel.foreground = table?.foreground
        }
        historyRequestPanel.setValue(value.toString())
        return historyRequestPanel
    }

}
