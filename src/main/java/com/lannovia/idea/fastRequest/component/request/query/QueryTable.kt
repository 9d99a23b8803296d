/*
 * Defines the query parameter table on top of the shared table panel. The header and the
 * placeholder row both follow the six QueryHeader columns in declaration order, so the two must
 * stay aligned. initDefaultTableModel then attaches a renderer and editor to each column by index
 * and removes two columns from the view.
 */
package com.lannovia.idea.fastRequest.component.request.query

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn.ArrayTableCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.arrayColumn.ArrayTableEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn.MergeRowCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn.MergeRowEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaEditor
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import javax.swing.table.DefaultTableModel

class QueryTable : BaseTablePanel() {

    /**
     * Captions come from QueryHeader in declaration order, so reordering the enum reorders the
     * columns and breaks the index-based setup below.
     */
    override fun getTableHeader(): Array<Any> = QueryHeader.values().map { it.doc }.toTypedArray()

    /**
     * One value per column, by index: enabled flag true, empty name, a text-kind value holder with
     * empty lists, the TEXT param type, empty description and an empty operation cell.
     */
    override fun getNewNullRowData(): Array<Any> {
            return arrayOf(true, "", ArrayFileTextConvert(
                    "text", "", emptyList(), emptyList()
            ), ParamType.TEXT.type, "", "")
        }

    /**
     * Column 0 (enable flag) keeps the table's default renderer and editor. Every step casts
     * jTable to SelectAbleJBTable, so any other JBTable subclass fails here with a
     * ClassCastException.
     */
    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        (jTable as SelectAbleJBTable).columnModel.getColumn(1).apply {
            cellRenderer = MergeRowCellRenderer(defaultTableModel, jTable)
            cellEditor = MergeRowEditor(defaultTableModel, jTable)
            minWidth = 100
        }

        (jTable as SelectAbleJBTable).columnModel.getColumn(2).apply {
            cellRenderer = ArrayTableCellRenderer()
            cellEditor = ArrayTableEditor()
            minWidth = 150
        }

        (jTable as SelectAbleJBTable).columnModel.getColumn(3).apply {
            // Both lambdas map a ParamType constant to its type string, the same form the
            // placeholder row stores in this column.
            cellRenderer = ParamComboBoxRenderer(ParamType::class.java, { it.type })
            cellEditor = ParamComboBoxEditor(ParamType::class.java, { it.type })

            // Equal min and max widths pin the type column at 120 pixels.
            maxWidth = 120
            minWidth = 120
        }

        (jTable as SelectAbleJBTable).columnModel.getColumn(4).apply {
            cellRenderer = ValueTextAreaCellRenderer()
            cellEditor = ValueTextAreaEditor()
        }

        (jTable as SelectAbleJBTable).columnModel.getColumn(5).apply {
            cellRenderer = OperationRenderer(jTable)
            cellEditor = OperationEditor(jTable)

            // Pins the operation column at 40 pixels.
            maxWidth = 40
            minWidth = 40
        }

        // hide the type and description columns from the view
        (jTable as SelectAbleJBTable).columnModel.removeColumn(
                (jTable as SelectAbleJBTable).columnModel.getColumn(4)
        )
        (jTable as SelectAbleJBTable).columnModel.removeColumn(
                (jTable as SelectAbleJBTable).columnModel.getColumn(3)
        )
    }
}
