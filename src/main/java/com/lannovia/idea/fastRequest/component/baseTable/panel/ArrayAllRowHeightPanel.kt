/*
 * Builds a vertical stack of editable value entries, one ArrayUpdateRowHeightPanel per string, and
 * keeps the hosting table row tall enough to show them at 30 pixels per entry. The constructor and
 * updateCurrentUI build the stack from a list. The child entries' buttons call back into addRow
 * and remove, which resize the editing row and refresh both the table and this panel. getValue
 * reads every child's current text from top to bottom.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

import java.awt.Component

import javax.swing.BoxLayout
import javax.swing.JPanel

/**
 * BoxLayout 用于处理单列多行
 */
class ArrayAllRowHeightPanel : JPanel {

    /**
     * The init block runs after super() but before the constructor body, so the vertical layout is
     * in place before any child is added.
     */
    init {
        this.layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }

    constructor(
        data: List<String> = arrayListOf(),
        titleName: String = "",
        table: BaseTablePanel.SelectAbleJBTable? = null,
        row: Int?
    ) : super() {
        this.titleName = titleName
        this.table = table
        this.row = row

        // An empty list still shows one blank entry, and a single value gets one entry with its
        // delete button hidden. Only these two cases keep a reference to the child, so that addRow
        // can later reveal that child's delete button.
        if (data.isEmpty()) {
            this.arrayUpdateRowHeightPanel = ArrayUpdateRowHeightPanel(
                titleName = this.titleName,
                arrayAllRowHeightPanel = this
            )
            this.add(this.arrayUpdateRowHeightPanel)
        } else if (data.size == 1) {
            this.arrayUpdateRowHeightPanel =
                ArrayUpdateRowHeightPanel(data = data[0], titleName = this.titleName, arrayAllRowHeightPanel = this)
            this.add(this.arrayUpdateRowHeightPanel)
        } else {
            for (d in data) {
                val arrayUpdateRowHeightPanel =
                    ArrayUpdateRowHeightPanel(
                        data = d,
                        titleName = this.titleName,
                        deleteVis = true,
                        arrayAllRowHeightPanel = this
                    )
                this.add(arrayUpdateRowHeightPanel)
            }

            // Without an explicit row, the table's editing row is used. For example, three values
            // give a row height of 3 * 30 = 90.
            if (this.row == null || this.row == -1) {
                table?.let { it ->
                    this.row = it.editingRow
                }
            }

            if (this.row != null && this.row != -1) {
                table?.setRowHeightIfNotSame(this.row!!, data.size * 30)
            }
        }
    }

    /**
     * This initializer runs before the constructor body, so it does not overwrite the child
     * assigned there. It stays null when the panel is built from two or more values.
     */
    private var arrayUpdateRowHeightPanel: ArrayUpdateRowHeightPanel? = null

    val table: BaseTablePanel.SelectAbleJBTable?

    var row: Int?
    private val titleName: String

    fun updateCurrentUI(
        data: List<String> = arrayListOf(),
        row: Int?,
        titleName: String
    ) {
        // The children are rebuilt from scratch. Unlike the constructor, the height is also reset
        // to 30 for zero or one value, and the editing-row fallback applies in every case.
        this.removeAll()
        var currentRow = row

        if ((currentRow == null || currentRow == -1) && this.table != null) {
            currentRow = this.table.editingRow
        }
        if (data.isEmpty()) {
            this.arrayUpdateRowHeightPanel = ArrayUpdateRowHeightPanel(
                titleName = titleName,
                arrayAllRowHeightPanel = this
            )
            this.add(this.arrayUpdateRowHeightPanel)

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow, 30)
            }
        } else if (data.size == 1) {
            this.arrayUpdateRowHeightPanel =
                ArrayUpdateRowHeightPanel(data = data[0], titleName = titleName, arrayAllRowHeightPanel = this)
            this.add(this.arrayUpdateRowHeightPanel)

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow, 30)
            }
        } else {
            for (d in data) {
                val arrayUpdateRowHeightPanel =
                    ArrayUpdateRowHeightPanel(
                        data = d,
                        titleName = titleName,
                        deleteVis = true,
                        arrayAllRowHeightPanel = this
                    )
                this.add(arrayUpdateRowHeightPanel)
            }

            if (currentRow != null && currentRow != -1) {
                table?.setRowHeightIfNotSame(currentRow, data.size * 30)
            }
        }
    }

    fun addRow() {
        val arrayUpdateRowHeightPanel =
            ArrayUpdateRowHeightPanel(data = "", titleName = this.titleName, deleteVis = true, arrayAllRowHeightPanel = this)

        this.add(arrayUpdateRowHeightPanel)

        // A stack that began with a single entry now has two, so that first entry may be deleted
        // as well.
        this.arrayUpdateRowHeightPanel?.setVis(true)

        table?.let {
            val editingRow = it.editingRow
            // The height comes from the child count after the add, so going from one entry to two
            // gives 60. The editing row is used here, not the stored row.
            it.setRowHeightIfNotSame(editingRow, this.components.size * 30)
        }

        this.table?.stopEditor()
        this.table?.revalidate()
        this.table?.repaint()

        this.revalidate()
        this.repaint()
    }

    /**
     * Called by a child's delete button. Once one entry is left, its delete button is hidden so
     * the stack never becomes empty. The cast assumes that every child is an
     * ArrayUpdateRowHeightPanel.
     */
    override fun remove(comp: Component?) {
        super.remove(comp)
        if (this.components.size == 1) {
            (this.components[0] as ArrayUpdateRowHeightPanel).setVis(false)
        }

        table?.let {
            val editingRow = it.editingRow
            it.setRowHeightIfNotSame(editingRow, this.components.size * 30)
        }

        this.table?.stopEditor()
        this.table?.revalidate()
        this.table?.repaint()

        this.revalidate()
        this.repaint()
    }

    /**
     * Every child is cast to ArrayUpdateRowHeightPanel, and the result keeps their top-to-bottom
     * order.
     */
    fun getValue() = this.components.map { (it as ArrayUpdateRowHeightPanel).getValue() }
}
