/*
 * Configures the editable cookie table. Its header row and each blank row are indexed by
 * CookiesHeader ordinals, so the enum order and both arrays must match. Setup gives every column
 * but the enable switch its renderer and editor, then hides type and description from view.
 */
package com.lannovia.idea.fastRequest.component.request.cookie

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

class CookiesTable : BaseTablePanel() {
    /**
     * Titles follow enum declaration order, leaving the enable and operation columns untitled.
     */
    override fun getTableHeader(): Array<Any> = CookiesHeader.values().map { it.doc }.toTypedArray()
    /**
     * Six values in ordinal order: enabled, empty name, an empty text-kind ArrayFileTextConvert
     * value, the TEXT cookie type, empty description and an empty operation cell.
     */
    override fun getNewNullRowData(): Array<Any> = arrayOf(
            true,
            "",
            ArrayFileTextConvert("text", "", listOf(), listOf()),
            CookiesType.TEXT.type,
            "",
            "",
        )

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // A table of any other type makes this cast throw ClassCastException; after it, jTable is
        // smart-cast for the remaining calls.
        jTable as SelectAbleJBTable
        // name
        jTable.columnModel.getColumn(CookiesHeader.NAME.ordinal).let {
            it.cellRenderer = MergeRowCellRenderer(defaultTableModel, jTable)
            it.cellEditor = MergeRowEditor(defaultTableModel, jTable)
            it.minWidth = 100
        }

        // value
        jTable.columnModel.getColumn(CookiesHeader.VALUE.ordinal).let {
            it.cellRenderer = ArrayTableCellRenderer()
            it.cellEditor = ArrayTableEditor()
            it.minWidth = 150
        }


        // type
        jTable.columnModel.getColumn(CookiesHeader.TYPE.ordinal).let {
            it.cellRenderer = ParamComboBoxRenderer(
                CookiesType::class.java, { type -> type.type }
            )
            it.cellEditor = ParamComboBoxEditor(
                CookiesType::class.java, { type -> type.type }
            )
            // Identical minimum and maximum widths lock this column at 120 pixels.
            it.maxWidth = 120
            it.minWidth = 120

        }
        // description
        jTable.columnModel.getColumn(CookiesHeader.DESCRIPTION.ordinal).let {
            it.cellRenderer = ValueTextAreaCellRenderer()
            it.cellEditor = ValueTextAreaEditor()
        }

        // OPERATION
        jTable.columnModel.getColumn(CookiesHeader.OPERATION.ordinal).let {
            it.cellRenderer = OperationRenderer(jTable)
            it.cellEditor = OperationEditor(jTable)
            // Identical bounds lock the operation column at 40 pixels.
            it.maxWidth = 40
            it.minWidth = 40
        }
        // getColumn uses view indexes, so DESCRIPTION (4) goes first and TYPE stays at 3;
        // reversing the order would slide DESCRIPTION to 3 and remove OPERATION instead. Earlier
        // ordinal lookups are valid only because no column was removed or moved before; hidden
        // values stay in the model.
        jTable.columnModel.removeColumn(jTable.columnModel.getColumn(CookiesHeader.DESCRIPTION.ordinal))
        jTable.columnModel.removeColumn(jTable.columnModel.getColumn(CookiesHeader.TYPE.ordinal))
    }
}
