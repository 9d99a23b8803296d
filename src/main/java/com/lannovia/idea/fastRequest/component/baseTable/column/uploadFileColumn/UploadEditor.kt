/*
 * Edits one form-data value cell using one of three panels, chosen by the type stored in column 3
 * of the edited row: an array list panel, a file list panel or a plain text area.
 * getTableCellEditorComponent records the chosen mode in name, creates that mode's panel on first
 * use and refreshes the same instance on later edits. getCellEditorValue then reads whichever
 * panel name points at and packs its content into an ArrayFileTextConvert. The mode therefore has
 * to be set by getTableCellEditorComponent before the value is read.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.uploadFileColumn

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ArrayAllRowHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.FileAllRowHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ValueTextAreaPanel
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert

import java.awt.Component

import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.table.TableCellEditor

class UploadEditor : AbstractCellEditor(), TableCellEditor {
    /**
     * Each panel is created at most once per editor and reused, so switching rows swaps which
     * cached panel is shown.
     */
    private var valueTextAreaPanel: ValueTextAreaPanel? = null

    private var arrayAllRowHeightPanel: ArrayAllRowHeightPanel? = null
    private var fileAllRowHeightPanel: FileAllRowHeightPanel? = null

    /**
     * Mode selector for getCellEditorValue, holding "array", "file" or "text"; it starts as
     * "text".
     */
    private var name: String = "text"

    /**
     * Returns null when the panel for the current mode has not been created yet.
     */
    override fun getCellEditorValue(): Any? {
        return when (name) {
            "array" -> {
                // For ["a", "", "file:x"] this gives the joined string "a,file:x", the full list
                // unchanged, and ["file:x"] as the file subset.
                arrayAllRowHeightPanel?.getValue()?.let { it ->
                    ArrayFileTextConvert(
                        "array",
                        it.filter {
                            it.isNotBlank()
                        }.joinToString(","),
                        it,
                        it.filter {
                            it.startsWith("file:")
                        }
                    )
                }
            }

            "file" -> {
                // In file mode every entry is treated as a file, so the same list is passed as
                // both the full list and the file subset.
                fileAllRowHeightPanel?.getValue()?.let { it ->
                    ArrayFileTextConvert(
                        "file",
                        it.filter {
                            it.isNotBlank()
                        }.joinToString(","),
                        it,
                        it
                    )
                }
            }

            else -> {
                // Text is kept verbatim and split on commas, so "a,file:b" yields ["a", "file:b"]
                // with files ["file:b"]; empty text splits into a single empty entry.
                valueTextAreaPanel?.getText()?.let { it ->
                    ArrayFileTextConvert(
                        "text",
                        it,
                        it.split(","),
                        it.split(",").filter {
                            it.startsWith("file:")
                        })
                }
            }
        }
    }

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // table must be non-null, and the array and file branches cast it to
        // BaseTablePanel.SelectAbleJBTable, so another table class throws there; column 1 supplies
        // the panel title.
        return when (table!!.getValueAt(row, 3)) {
            FormDataType.ARRAY.type -> {
                name = "array"
                // Only values that are already ArrayFileTextConvert pre-fill the panel; any other
                // value opens an empty list with just the title.
                if (arrayAllRowHeightPanel == null) {
                    arrayAllRowHeightPanel = if (value is ArrayFileTextConvert) {
                        ArrayAllRowHeightPanel(
                            value.arrays,
                            table.getValueAt(row, 1).toString(),
                            table as BaseTablePanel.SelectAbleJBTable,
                            null
                        )
                    } else {
                        ArrayAllRowHeightPanel(
                            titleName = table.getValueAt(row, 1).toString(),
                            table = table as BaseTablePanel.SelectAbleJBTable,
                            row = null
                        )
                    }
                } else {
                    if (value is ArrayFileTextConvert) {
                        // Reusing the cached panel means its contents are replaced here rather
                        // than a new component being built.
                        arrayAllRowHeightPanel!!.updateCurrentUI(
                            value.arrays,
                            null,
                            table.getValueAt(row, 1).toString()
                        )
                    } else {
                        arrayAllRowHeightPanel!!.updateCurrentUI(
                            row = null,
                            titleName = table.getValueAt(row, 1)
                                .toString()
                        )
                    }
                }
                arrayAllRowHeightPanel!!
            }

            FormDataType.FILE.type -> {
                name = "file"
                if (fileAllRowHeightPanel == null) {
                    fileAllRowHeightPanel = if (value is ArrayFileTextConvert) {
                        // Unlike the array panel, which is given a null row, the file panel
                        // receives the actual row index.
                        FileAllRowHeightPanel(value.files, table as BaseTablePanel.SelectAbleJBTable, row)
                    } else {
                        FileAllRowHeightPanel(table = table as BaseTablePanel.SelectAbleJBTable, row = row)
                    }
                } else {
                    if (value is ArrayFileTextConvert) {
                        fileAllRowHeightPanel!!.updateCurrentUI(value.files, row)
                    } else {
                        fileAllRowHeightPanel!!.updateCurrentUI(row = row)
                    }
                }
                fileAllRowHeightPanel!!
            }

            else -> {
                // Any type other than array or file falls back to a text area.
                name = "text"
                if (valueTextAreaPanel == null) {
                    valueTextAreaPanel = if (value is ArrayFileTextConvert) {
                        ValueTextAreaPanel(
                            value.value,
                            table.getValueAt(row, 1).toString()
                        )
                    } else {
                        // Non-converted values go through toString, so a null cell value shows as
                        // the text "null".
                        ValueTextAreaPanel(value.toString(), table.getValueAt(row, 1).toString())
                    }
                } else {
                    if (value is ArrayFileTextConvert) {
                        // Refreshes the existing text area in place, passing the table and the
                        // title taken from column 1.
                        valueTextAreaPanel!!.setText(
                            value.value,
                            null,
                            table,
                            table.getValueAt(row, 1).toString()
                        )
                    } else {
                        valueTextAreaPanel!!.setText(
                            value.toString(),
                            null,
                            table,
                            table.getValueAt(row, 1).toString()
                        )
                    }
                }
                valueTextAreaPanel!!
            }
        }
    }

}
