/*
 * Builds the path-parameter table panel. Column titles come from PathHeader, and new rows hold
 * four defaults in the same order. Editors are set by column index, after which the type and
 * description columns are removed from the view but kept in the model.
 */
package com.lannovia.idea.fastRequest.component.request.path

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaEditor
import javax.swing.table.DefaultTableModel

class PathTable : BaseTablePanel() {

    override fun getTableHeader(): Array<Any> {
        return PathHeader.values().map { it.doc }.toTypedArray()
    }

    /**
     * Four cells matching NAME, VALUE, TYPE and DESCRIPTION: empty name, empty value, the TEXT
     * path type and an empty description.
     */
    override fun getNewNullRowData(): Array<Any> {
        return arrayOf("", "", PathType.TEXT.type, "")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // This throws unless the base panel built a PathJBTable.
        jTable as BaseTablePanel.PathJBTable
        // By PathHeader order, index 1 is the VALUE column; index 0 (name) keeps its default
        // rendering.
        val nameColumn = jTable.columnModel.getColumn(1)
        nameColumn.cellRenderer = ValueTextAreaCellRenderer(false)
        nameColumn.cellEditor = ValueTextAreaEditor(false)
        nameColumn.minWidth = 100

        val typeColumn = jTable.columnModel.getColumn(2)
        typeColumn.maxWidth = 120
        typeColumn.minWidth = 120
        typeColumn.cellRenderer = ParamComboBoxRenderer(PathType::class.java, { it.type })
        typeColumn.cellEditor = ParamComboBoxEditor(PathType::class.java, { it.type })

        // Index 3 is DESCRIPTION. Removing happens only after every getColumn call, so no index
        // has shifted yet.
        val multiValueColumn = jTable.columnModel.getColumn(3)
        multiValueColumn.cellRenderer = ValueTextAreaCellRenderer(false)
        multiValueColumn.cellEditor = ValueTextAreaEditor(false)
        jTable.columnModel.removeColumn(multiValueColumn)
        jTable.columnModel.removeColumn(typeColumn)
    }
}
