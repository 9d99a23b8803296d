/*
 * Text field that shows a merged cell's value and remembers which table row it currently stands
 * for, so renderers and editors can reuse one instance and call updateValue per cell.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn

import com.intellij.ui.components.JBTextField
import com.intellij.ui.table.JBTable

import javax.swing.table.DefaultTableModel

/**
 * 展示合并的单元格panel
 */
class NameMergeRowPanel(model: DefaultTableModel?, var row: Int, value: String?, table: JBTable) : JBTextField() {

    init {
        value?.apply {
            text = this
        }

    }

    /**
     * Null arguments leave the current text or row unchanged.
     */
    fun updateValue(value: String?, row: Int?) {
        value?.apply {
            text = this
        }
        row?.apply {
            this@NameMergeRowPanel.row = this
        }

    }



    private fun appendIfNotEmpty(a: String, b: String): String {
        return when {
            a.isNotEmpty() && b.isNotEmpty() -> "$a,$b"
            a.isNotEmpty() -> a
            else -> b
        }
    }


}
