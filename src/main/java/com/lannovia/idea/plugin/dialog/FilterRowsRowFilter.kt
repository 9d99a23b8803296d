/*
 * Hides any table row whose value at column index 1 starts with "hidden". Rows with a null value
 * there, or a null entry, stay visible.
 */
package com.lannovia.idea.plugin.dialog

import javax.swing.RowFilter
import javax.swing.table.DefaultTableModel

import kotlin.text.startsWith

class FilterRowsRowFilter : RowFilter<DefaultTableModel, Int>() {
    override fun include(entry: Entry<out DefaultTableModel, out Int>?): Boolean {
        // 获取条目索引为1的列，如果以 "hidden" 开头则隐藏
        return if (entry != null) {
            !(entry.getValue(1)?.toString()?.startsWith("hidden") ?: false)
        } else {
            true
        }
    }
}
