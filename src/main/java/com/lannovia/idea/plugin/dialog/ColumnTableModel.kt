/*
 * Table model whose columns are matched by name against each TableName's desc. The ENABLE column
 * reports Boolean, which makes JTable draw and edit it as a check box. The module id, project
 * name, project folder and schema folder columns are read-only, and every other column is
 * editable.
 */
package com.lannovia.idea.plugin.dialog

import com.lannovia.idea.plugin.api.account.TableName

import javax.swing.table.DefaultTableModel

/**
 * Null data starts the model with no rows, and the TableName values become the column identifiers.
 */
class ColumnTableModel(tableNames: Array<TableName>) : DefaultTableModel(null as Array<Array<Any>>?, tableNames) {
    override fun getColumnClass(columnIndex: Int): Class<*> {
        return if (getColumnName(columnIndex) == TableName.ENABLE.desc)
            Boolean::class.javaObjectType else Object::class.java
    }

    override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean {
        //不可编辑的列的组合
        val numData = mutableListOf<Int>()
        if (getColumnName(columnIndex) == TableName.MODULE_ID.desc) {
            numData.add(columnIndex)
        }
        if (getColumnName(columnIndex) == TableName.PROJECT_NAME.desc) {
            numData.add(columnIndex)
        }
        if (getColumnName(columnIndex) == TableName.PROJECT_FOLDER.desc) {
            numData.add(columnIndex)
        }
        if (getColumnName(columnIndex) == TableName.SCHEMA_FOLDER.desc) {
            numData.add(columnIndex)
        }
        // numData only ever holds the index being asked about, so the result is false just when
        // that column's name matches one of the four descs.
        return numData.contains(columnIndex).not()
    }
}
