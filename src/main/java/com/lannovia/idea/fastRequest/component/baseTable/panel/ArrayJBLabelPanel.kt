/*
 * Shows a list of strings read-only as a vertical stack of ArrayJBLabel fields, one per value, and
 * gives an empty list a single blank field. For two or more values, the given table row is set to
 * 30 pixels per value. updateCurrentUI clears and rebuilds the stack, and it also sets the row to
 * 30 for zero or one value. Unlike the editable array panel, it never falls back to the table's
 * editing row.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

import javax.swing.BoxLayout
import javax.swing.JPanel

/**
 * BoxLayout 用于处理单列多行
 */
class ArrayJBLabelPanel : JPanel {

    init {
        this.layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }

    constructor(
        data: List<String> = arrayListOf(),
        table: BaseTablePanel.SelectAbleJBTable? = null,
        row: Int?
    ) : super () {
        this.table = table
        this.row = row

        if (data.isEmpty()) {
            this.add(ArrayJBLabel(""))
        } else if (data.size == 1) {
            this.add(ArrayJBLabel(data[0]))
        } else {
            for (d in data) {
                this.add(ArrayJBLabel(d))
            }

            // In the constructor, zero or one value leaves the row height unchanged. Five values
            // give 150.
            if (this.row != null && this.row != -1) {
                table?.setRowHeightIfNotSame(this.row!!,data.size * 30)
            }
        }
    }

    val table: BaseTablePanel.SelectAbleJBTable?

    var row: Int?

    fun updateCurrentUI(
        data: List<String> = arrayListOf(),
        row: Int?
    ) {
        this.removeAll()
        // The row passed in is used as is. The stored row field is not updated.
        val currentRow = row

        if (data.isEmpty()) {
            this.add(ArrayJBLabel(""))

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow,30)
            }
        } else if (data.size == 1) {
            this.add(ArrayJBLabel(data[0]))

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow,30)
            }
        } else {
            for (d in data) {
                val arrayJBLabel = ArrayJBLabel(d)
                this.add(arrayJBLabel)
            }

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow,data.size * 30)
            }
        }
    }
}
