/*
 * Configures the editable table for URL-encoded form bodies. The header row and each new blank row
 * are both laid out by WWWFormDataHeader ordinals, so the enum order and both arrays must stay
 * aligned. Setup attaches a renderer and editor to each column except the enable switch, then
 * hides the type and description columns.
 */
package com.lannovia.idea.fastRequest.component.request.body.urlEncoding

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

class WwwFormUrlTable : BaseTablePanel() {
    /**
     * Titles follow enum declaration order; the enable and operation columns get empty titles.
     */
    override fun getTableHeader(): Array<Any> = WWWFormDataHeader.values().map { it.doc }.toTypedArray()
    /**
     * One value per column in ordinal order: enabled, empty name, an empty text-kind
     * ArrayFileTextConvert value, the TEXT type, empty description and an empty operation cell.
     */
    override fun getNewNullRowData(): Array<Any> = arrayOf(
            true,
            "",
            ArrayFileTextConvert("text", "", listOf(), listOf()),
            WWWFormDataType.TEXT.type,
            "",
            "",
        )

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // Any other table type makes this cast throw ClassCastException; when it succeeds, jTable
        // is smart-cast for the rest of the method.
        jTable as SelectAbleJBTable
        // name
        jTable.columnModel.getColumn(WWWFormDataHeader.NAME.ordinal).let {
            it.cellRenderer = MergeRowCellRenderer(defaultTableModel, jTable)
            it.cellEditor = MergeRowEditor(defaultTableModel, jTable)
            it.minWidth = 100
        }

        // value
        jTable.columnModel.getColumn(WWWFormDataHeader.VALUE.ordinal).let {
            it.cellRenderer = ArrayTableCellRenderer()
            it.cellEditor = ArrayTableEditor()
            it.minWidth = 150
        }


        // type
        jTable.columnModel.getColumn(WWWFormDataHeader.TYPE.ordinal).let {
            it.cellRenderer = ParamComboBoxRenderer(
                WWWFormDataType::class.java, { type -> type.type }
            )
            it.cellEditor = ParamComboBoxEditor(
                WWWFormDataType::class.java, { type -> type.type }
            )
            // Equal minimum and maximum widths fix this column at 120 pixels.
            it.maxWidth = 120
            it.minWidth = 120

        }
        // description
        jTable.columnModel.getColumn(WWWFormDataHeader.DESCRIPTION.ordinal).let {
            it.cellRenderer = ValueTextAreaCellRenderer()
            it.cellEditor = ValueTextAreaEditor()
        }

        // OPERATION
        jTable.columnModel.getColumn(WWWFormDataHeader.OPERATION.ordinal).let {
            it.cellRenderer = OperationRenderer(jTable)
            it.cellEditor = OperationEditor(jTable)
            // Equal bounds fix the operation column at 40 pixels.
            it.maxWidth = 40
            it.minWidth = 40
        }
        // Order matters because getColumn takes a view index: removing DESCRIPTION (4) first
        // leaves TYPE at 3, whereas removing TYPE first would shift DESCRIPTION to 3 and
        // getColumn(4) would return OPERATION. The ordinal lookups above hold only because nothing
        // was removed or moved yet; the model still keeps both hidden values.
        jTable.columnModel.removeColumn(jTable.columnModel.getColumn(WWWFormDataHeader.DESCRIPTION.ordinal))
        jTable.columnModel.removeColumn(jTable.columnModel.getColumn(WWWFormDataHeader.TYPE.ordinal))
    }
}
