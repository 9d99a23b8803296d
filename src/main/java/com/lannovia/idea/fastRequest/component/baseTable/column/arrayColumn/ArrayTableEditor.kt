package com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ArrayAllRowHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ValueTextAreaPanel
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

/**
 * The editor of the array cell in the table.
 *
 */
class ArrayTableEditor : AbstractCellEditor(), TableCellEditor {

    /**
     * The editor panel of the text value.
     */

    private var valueTextAreaPanel: ValueTextAreaPanel? = null

    /**
     * The array list panel.
     */
    private var arrayAllRowHeightPanel: ArrayAllRowHeightPanel? = null

    /**
     * The value type.
     */
    private var name = "text"


    /**
     * the value of this cell.
     */
    override fun getCellEditorValue(): ArrayFileTextConvert? {
        // name records which panel getTableCellEditorComponent last returned, so the value is read
        // from that panel.
        if (name == "text") {
            return valueTextAreaPanel?.getText()?.let {
                // Text mode splits on commas: "a,b" gives arrays [a, b], and an empty text gives
                // one empty element.
                ArrayFileTextConvert("text", it, it.split(","))
            }
        } else {
            arrayAllRowHeightPanel?.getValue()?.let { list ->
                val destination = list.filter { !it.isBlank() }
                val s1 = destination.joinToString(",")
                return ArrayFileTextConvert("array", s1, list)
            }
        }
        // This is reached when the panel for the current mode has not been created yet or has no
        // value.
        return null
    }

    /**
     * This method override the render convert.
     * This method used to show the two type cell.(editable)
     * When param type like ARRAY, it will show the array list panel.
     * @param table the table
     * @param value the cell value
     * @param isSelected if the cell is selected
     * @param row the row index
     * @param column the column index
     */
    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // This is true when column 3 holds the ARRAY type; the list panel is then edited.
        val isText = table!!.getValueAt(row, 3) == ParamType.ARRAY.type
        if (isText) {
            // This must be set before the panel is returned, so that getCellEditorValue reads the
            // matching panel.
            name = "array"
            if (arrayAllRowHeightPanel == null) {
                arrayAllRowHeightPanel = if (value is ArrayFileTextConvert) {
                    // Column 1 is passed as the panel's value text. row is always null here, while
                    // the renderer passes the row index.
                    ArrayAllRowHeightPanel(
                        value.arrays,
                        table.getValueAt(row, 1).toString(),
                        (table as BaseTablePanel.SelectAbleJBTable),
                        null
                    )
                } else {
                    ArrayAllRowHeightPanel(
                        titleName = table.getValueAt(row, 1).toString(),
                        table = (table as BaseTablePanel.SelectAbleJBTable),
                        row = null
                    )
                }
            } else {
                if (value is ArrayFileTextConvert) {
                    arrayAllRowHeightPanel!!.updateCurrentUI(value.arrays, null, table.getValueAt(row, 1).toString())
                } else {
                    arrayAllRowHeightPanel!!.updateCurrentUI(row = null, titleName = table.getValueAt(row, 1).toString())
                }
            }
            return arrayAllRowHeightPanel!!
        } else {
            name = "text"
            // Both panels are created once and reused. Later edits call setText with the new value
            // and the column 1 text.
            if (valueTextAreaPanel == null) {
                valueTextAreaPanel = if (value is ArrayFileTextConvert) {
                    ValueTextAreaPanel(value.value, table.getValueAt(row, 1).toString())
                } else {
                    ValueTextAreaPanel(value.toString(), table.getValueAt(row, 1).toString())
                }
            } else {
                if (value is ArrayFileTextConvert) {
                    valueTextAreaPanel!!.setText(value.value, null, table, table.getValueAt(row, 1).toString())
                } else {
                    valueTextAreaPanel!!.setText(value.toString(), null, table, table.getValueAt(row, 1).toString())
                }
            }
            return valueTextAreaPanel!!
        }

    }
}
