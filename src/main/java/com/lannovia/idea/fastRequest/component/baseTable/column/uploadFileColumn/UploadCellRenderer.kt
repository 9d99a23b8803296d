/*
 * Renders an upload-form cell, choosing its view from column 3 of the same row: a list panel for
 * ARRAY, a file panel for FILE, otherwise a text field. Each view is created on first need and
 * then reused for every later row of that kind, so each call must fully reset its contents and
 * row. ArrayFileTextConvert values supply the list, files or text, and other values fall back to
 * an empty list or their toString text.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.uploadFileColumn

import com.intellij.ui.components.JBTextField
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ArrayAllRowHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ArrayJBLabelPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.FileAllRowHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.panel.ValueTextAreaPanel
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert

import java.awt.Component

import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class UploadCellRenderer : DefaultTableCellRenderer() {

    private var valueTextAreaPanel: ValueTextAreaPanel? = null
    private var arrayAllRowHeightPanel: ArrayAllRowHeightPanel? = null
    /**
     * This field and the two below are built on demand and reused, and each call updates only the
     * one matching the row's type.
     */
    private var fileAllRowHeightPanel: FileAllRowHeightPanel? = null
    private var jbLabel: JBTextField? = null
    private var arrayJBLabelPanel: ArrayJBLabelPanel? = null

    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        //表单type

        return when {
            // Column 3 is compared with equals, so the stored cell must equal the type value
            // exactly; a row matching neither ARRAY nor FILE drops to the text branch.
            table.getValueAt(row, 3) == FormDataType.ARRAY.type -> {
                if(arrayJBLabelPanel == null){
                    // The table is cast to SelectAbleJBTable, so this renderer works only on that
                    // table class; any other JTable throws ClassCastException here.
                    arrayJBLabelPanel = if(value is ArrayFileTextConvert){
                        ArrayJBLabelPanel(value.arrays, table as BaseTablePanel.SelectAbleJBTable,row)
                    }else{
                        ArrayJBLabelPanel(emptyList(), table as BaseTablePanel.SelectAbleJBTable,row)
                    }
                }else{
                    if(value is ArrayFileTextConvert){
                        arrayJBLabelPanel!!.updateCurrentUI(value.arrays,row)
                    }else{
                        // A value that is not an ArrayFileTextConvert resets the panel with an empty list,
                        // so the previous row's items are not carried over.
                        arrayJBLabelPanel!!.updateCurrentUI(emptyList(),row)
                    }
                }
                arrayJBLabelPanel!!
            }
            // Mirrors the ARRAY branch but passes value.files, clearing the panel to an empty list
            // when the value is not an ArrayFileTextConvert.
            table.getValueAt(row, 3) == FormDataType.FILE.type -> {


                if(fileAllRowHeightPanel == null){
                     fileAllRowHeightPanel = if(value is ArrayFileTextConvert){
                         FileAllRowHeightPanel(value.files, table as BaseTablePanel.SelectAbleJBTable,row)
                    }else{
                         FileAllRowHeightPanel(emptyList(), table as BaseTablePanel.SelectAbleJBTable,row)
                    }
                }else{
                    if(value is ArrayFileTextConvert){
                        fileAllRowHeightPanel!!.updateCurrentUI(value.files,row)
                    }else{
                        fileAllRowHeightPanel!!.updateCurrentUI(emptyList(),row)
                    }
                }
                fileAllRowHeightPanel!!
            }
            else -> {
                //文本类型，固定行高
                (table as BaseTablePanel.SelectAbleJBTable).setRowHeightIfNotSame(row, 30)
                // A null value displays as "null", and ArrayFileTextConvert values show their
                // value text rather than lists or files.
                if(jbLabel == null){
                    jbLabel = if(value is ArrayFileTextConvert){
                        JBTextField(value.value)
                    }else{
                        JBTextField(value.toString())
                    }
                }else{
                    if(value is ArrayFileTextConvert){
                        jbLabel!!.text = value.value
                    }else{
                        jbLabel!!.text = value.toString()
                    }
                }
                jbLabel!!
            }

        }
    }
}
