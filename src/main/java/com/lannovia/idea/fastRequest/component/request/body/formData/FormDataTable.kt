/*
 * Builds the form-data table on BaseTablePanel. Header text comes from FormDataHeader docs, new
 * rows get six default cells, and initDefaultTableModel finds each view column by FormDataHeader
 * ordinal to attach renderers, editors and widths. The description column stays in the model but
 * is removed from the view.
 */
package com.lannovia.idea.fastRequest.component.request.body.formData

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn.MergeRowCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.mergeColumn.MergeRowEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.operationColumn.OperationRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.textDialogColumn.ValueTextAreaEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.uploadFileColumn.UploadCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.uploadFileColumn.UploadEditor
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert

import javax.swing.table.DefaultTableModel
import javax.swing.table.TableColumn

class FormDataTable : BaseTablePanel() {

    /**
     * Headers follow enum order, so model column i matches the FormDataHeader constant with
     * ordinal i.
     */
    override fun getTableHeader(): Array<Any> = FormDataHeader.values().map { it.doc }.toTypedArray()

    override fun getNewNullRowData(): Array<Any> {
        // One value per header, in order: enabled, empty name, a "text" ArrayFileTextConvert with
        // empty lists, type "text", empty description and empty operation cell.
        return arrayOf(
            true, "", ArrayFileTextConvert("text", "", listOf(), listOf()), FormDataType.TEXT.type, "", ""
        )
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        //渲染合并列
        val value = jTable as BaseTablePanel.SelectAbleJBTable
        // Looking columns up by ordinal only works while the view still has all six columns.
        val nameColumn: TableColumn = jTable.columnModel.getColumn(FormDataHeader.NAME.ordinal)
        nameColumn.cellRenderer = MergeRowCellRenderer(defaultTableModel, value)
        nameColumn.cellEditor = MergeRowEditor(defaultTableModel, value)
        nameColumn.minWidth = 100
        //渲染文件列
        val valueColumn = jTable.columnModel.getColumn(FormDataHeader.VALUE.ordinal)
        valueColumn.cellRenderer = UploadCellRenderer()
        valueColumn.cellEditor = UploadEditor()
        valueColumn.minWidth = 150
        //渲染下拉框列
        val typeColumn = jTable.columnModel.getColumn(FormDataHeader.TYPE.ordinal)
        // Renderer and editor get the same label and predicate lambdas, so they agree; the
        // predicate is true only for TEXT and FILE.
        typeColumn.cellRenderer = ParamComboBoxRenderer(FormDataType::class.java, { it.type }, {
            it == FormDataType.TEXT || it == FormDataType.FILE
        })
        typeColumn.cellEditor = ParamComboBoxEditor(FormDataType::class.java, { it.type }, {
            it == FormDataType.TEXT || it == FormDataType.FILE
        })
        // Equal min and max widths pin the type column to 120 px.
        typeColumn.maxWidth = 120
        typeColumn.minWidth = 120
        val descriptionColumn = jTable.columnModel.getColumn(FormDataHeader.DESCRIPTION.ordinal)
        descriptionColumn.cellRenderer = ValueTextAreaCellRenderer()
        descriptionColumn.cellEditor = ValueTextAreaEditor()
        //渲染右侧按钮列
        val rightButtonColumn = jTable.columnModel.getColumn(FormDataHeader.OPERATION.ordinal)
        rightButtonColumn.cellRenderer = OperationRenderer(jTable)
        rightButtonColumn.cellEditor = OperationEditor(jTable)
        // Pinned to 40 px, just wide enough for the row buttons.
        rightButtonColumn.maxWidth = 40
        rightButtonColumn.minWidth = 40
        // Runs last because removing DESCRIPTION (view index 4) first would shift OPERATION from 5
        // to 4, and getColumn(5) would then fail. Only the view loses the column; the model keeps
        // its data at index 4.
        jTable.columnModel.removeColumn(descriptionColumn)
    }
}
