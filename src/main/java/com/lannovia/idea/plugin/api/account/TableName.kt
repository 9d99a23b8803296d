/*
 * Defines the project table's columns and prepares a JTable with them. createTable clears the rows
 * and sets the enum constants as column identifiers, so the column names come from toString. It
 * then finds columns by those labels, removes the id and module-path columns from the view only,
 * and fixes the checkbox column's width and renderer.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle
import javax.swing.JTable
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableColumn

/**
 *  列名
 */
    enum class TableName(var desc:String){
        ENABLE(MyBundle.message("app.setting.accountAddDialogGUI.TableName.ENABLE")),
        MODULE_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.MODULE_ID")),
        PROJECT_NAME(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_NAME")),
        PROJECT_FOLDER(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_FOLDER")),
        SCHEMA_FOLDER(MyBundle.message("app.setting.accountAddDialogGUI.TableName.SCHEMA_FOLDER")),
        PATH_BEFORE(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PATH_BEFORE")),
        PROJECT_FOLDER_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_FOLDER_ID")),
        PROJECT_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.PROJECT_ID")),
        SCHEMA_ID(MyBundle.message("app.setting.accountAddDialogGUI.TableName.SCHEMA_ID")),
        ;
        override fun toString(): String {
            return desc
        }
    }

fun createTable(projectJTable: JTable) {
    // Throws ClassCastException if the table uses any other model type.
    val model = projectJTable.model as DefaultTableModel
    projectJTable.tableHeader.reorderingAllowed = false
    model.dataVector.clear()

    // 设置表格表头名称
    model.setColumnIdentifiers(TableName.values())

    val columnModel = projectJTable.columnModel
    // findColumn matches column names, which are the desc labels because toString returns desc; it
    // returns -1 when no column has that label.
    val schemaId = model.findColumn(TableName.SCHEMA_ID.desc)
    val projectId = model.findColumn(TableName.PROJECT_ID.desc)
    val folderId = model.findColumn(TableName.PROJECT_FOLDER_ID.desc)
    val pathBefore = model.findColumn(TableName.PATH_BEFORE.desc)
    if (schemaId != -1) {
        val column = columnModel.getColumn(projectId)
        columnModel.removeColumn(column)
    }
    if (projectId != -1) {
        val column = columnModel.getColumn(projectId)
        columnModel.removeColumn(column)
    }
    if (folderId != -1) {
        // Removing a column from the column model only hides it in the view. The model keeps that
        // column, so each row still needs all nine values.
        val column = columnModel.getColumn(folderId)
        columnModel.removeColumn(column)
    }

    if (pathBefore != -1) {
        val column = columnModel.getColumn(pathBefore)
        columnModel.removeColumn(column)
    }
    // 复选框列较小
    val enable = model.findColumn(TableName.ENABLE.desc)
    val firstColumn: TableColumn = projectJTable.columnModel.getColumn(enable)
    // Equal minimum and maximum widths fix the column at 36 pixels, so it cannot be resized.
    firstColumn.minWidth = 36
    firstColumn.maxWidth = 36
    val background = projectJTable.background
    firstColumn.cellRenderer = CheckBoxRenderer(background)
}
