package com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn

import com.intellij.ui.components.JBTextField
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ArrayJBLabelPanel
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * The renderer of the array cell in the table.
 *
 */
class ArrayTableCellRenderer : DefaultTableCellRenderer() {

    /**
     * The value text field.
     */
    private var jbLabel: JBTextField? = null

    /**
     * The array list panel.
     */
    private var arrayJBLabelPanel: ArrayJBLabelPanel? = null

    /**
     * This method override the render convert.
     * This method used to show the two type cell.
     * When param type like ARRAY, it will show the array list panel.
     * @param table the table
     * @param value the cell value
     * @param isSelected if the cell is selected
     * @param hasFocus if the cell has focus
     * @param row the row index
     * @param column the column index
     */
    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        //judge param type is ARRAY
        return if (table.getValueAt(row, 3) == ParamType.ARRAY.type) {
            //if the array list panel is not null it will be updated with the cell value, else create the new one and add to arrayJBLabelPanel
            if (arrayJBLabelPanel == null) {
                // Column 3 holds the param type. One panel is created on first use and then reused
                // for every ARRAY cell, because the renderer paints one cell at a time. The cast
                // means this renderer only works in a SelectAbleJBTable.
                arrayJBLabelPanel = if (value is ArrayFileTextConvert) {
                    ArrayJBLabelPanel(
                        value.arrays,
                        table as BaseTablePanel.SelectAbleJBTable,
                        row
                    )
                } else {
                    // Without an ArrayFileTextConvert, no arrays are passed and the panel uses its
                    // defaults for this row.
                    ArrayJBLabelPanel(table = table as BaseTablePanel.SelectAbleJBTable, row = row)
                }
            } else {
                if (value is ArrayFileTextConvert) {
                    // This refreshes the shared panel with this row's arrays instead of building a
                    // new one.
                    arrayJBLabelPanel!!.updateCurrentUI(value.arrays, row)
                } else {
                    arrayJBLabelPanel!!.updateCurrentUI(row = row)
                }
            }
            // This is never null here: the branches above either create the panel or keep the
            // existing one.
            arrayJBLabelPanel!!
        } else {
            //adjust row height to 30
            (table as BaseTablePanel.SelectAbleJBTable).setRowHeightIfNotSame(row, 30)
            //set the text to jbLabel
            if (jbLabel == null) {
                // An ArrayFileTextConvert shows its joined value. Anything else shows its
                // toString, so a null value shows "null".
                jbLabel = if (value is ArrayFileTextConvert) {
                    JBTextField(value.value)
                } else {
                    JBTextField(value.toString())
                }
            } else {
                if (value is ArrayFileTextConvert) {
                    jbLabel!!.text = value.value
                } else {
                    jbLabel!!.text = value.toString()
                }
            }
            jbLabel!!
        }
    }
}
