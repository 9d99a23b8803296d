/*
 * Builds the request headers table panel. Column titles come from HeaderHeader in declaration
 * order, and new rows are seeded with one default per column. Renderers and editors are attached
 * by column index. The type and description columns are then hidden from view while their data
 * stays in the model.
 */
package com.lannovia.idea.fastRequest.component.request.header

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn.ArrayTableCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn.ArrayTableEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn.HeaderCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn.HeaderEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaEditor
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import javax.swing.table.DefaultTableModel

class HeaderTable : BaseTablePanel() {

    override fun getTableHeader(): Array<Any> {
        return HeaderHeader.values().map { it.doc }.toTypedArray()
    }

    /**
     * Six cells, one per HeaderHeader entry in order: enabled true, empty name, a text-kind value
     * holder with empty lists, the TEXT type, empty description and an empty operation cell.
     */
    override fun getNewNullRowData(): Array<Any> {
        return arrayOf(true, "", ArrayFileTextConvert("text", "", listOf(), listOf()), HeaderType.TEXT.type, "", "")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // This throws if the base panel created another table class; otherwise jTable is
        // smart-cast for the rest of the method.
        jTable as BaseTablePanel.SelectAbleJBTable
        // Index 0 (the enabled flag) keeps its default rendering; index 1 is NAME per HeaderHeader
        // order.
        val nameColumn = jTable.columnModel.getColumn(1)
        nameColumn.cellRenderer = HeaderCellRenderer(defaultTableModel, jTable)
        nameColumn.cellEditor = HeaderEditor(defaultTableModel, jTable)
        nameColumn.minWidth = 100

        val valueColumn = jTable.columnModel.getColumn(2)
        valueColumn.cellRenderer = ArrayTableCellRenderer()
        valueColumn.cellEditor = ArrayTableEditor()
        valueColumn.minWidth = 150

        val typeColumn = jTable.columnModel.getColumn(3)
        typeColumn.cellRenderer = ParamComboBoxRenderer(HeaderType::class.java, { it.type })
        typeColumn.cellEditor = ParamComboBoxEditor(HeaderType::class.java, { it.type })
        typeColumn.maxWidth = 120
        typeColumn.minWidth = 120

        // Index 4 is the DESCRIPTION column, edited through the text-area editor.
        val multiValueColumn = jTable.columnModel.getColumn(4)
        multiValueColumn.cellRenderer = ValueTextAreaCellRenderer()
        multiValueColumn.cellEditor = ValueTextAreaEditor()

        val setColumn = jTable.columnModel.getColumn(5)
        setColumn.cellRenderer = OperationRenderer(jTable)
        setColumn.cellEditor = OperationEditor(jTable)
        setColumn.maxWidth = 40
        setColumn.minWidth = 40

        // All columns were fetched by view index before either removal, so the indices above stay
        // valid. removeColumn hides the columns in the view only, so model rows still need all six
        // cells.
        jTable.columnModel.removeColumn(multiValueColumn)
        jTable.columnModel.removeColumn(typeColumn)
    }
}
