/*
 * Paints each history-table cell by reusing one HistoryRequestPanel. Its colours are copied from
 * the table's selection or normal palette, then the cell value's string form is handed to the
 * panel, which parses it into an icon and label.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table.historyColumn

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * Responsible for rendering table cells in history panel
 */
class HistoryLabelCellRenderer : DefaultTableCellRenderer() {

    /**
     * One panel serves every row; each call overwrites its colours and content before the table
     * paints it.
     */
    private var historyRequestPanel = HistoryRequestPanel()

    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        if (isSelected) {
            historyRequestPanel.background = table.selectionBackground
            historyRequestPanel.foreground = table.selectionForeground
        } else {
            historyRequestPanel.background = table.background
            historyRequestPanel.foreground = table.foreground
        }
        historyRequestPanel.setValue(value.toString())
        return historyRequestPanel
    }
}
