/*
 * Single-line value editor of fixed 30-pixel height, with a button that opens the current text in
 * a ValueTextAreaDialog and writes the edited value back only when the dialog is confirmed. When
 * the panel is fed from a table, setText also asks that table to set the edited row's height to 30
 * so the row matches the panel.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons
import com.intellij.ui.components.JBTextField
import com.lannovia.idea.fastRequest.component.baseDialog.ValueTextAreaDialog
import com.lannovia.idea.fastRequest.component.baseSendPanel.FixedHeightPanel
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JTable

class ValueTextAreaPanel(data: String? = "", titleName: String?) : FixedHeightPanel(30) {

    private val textField = JBTextField(data)
    private val zkAction = JButton(MyIcons.fullScreen)

    /**
     * Kept between calls so the dialog title follows the latest setText or setTextField call.
     */
    private var titleName: String? = null

    init {
        this.titleName = titleName
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        add(textField)
        add(zkAction)

        val buttonSize = Dimension(30, 30)
        zkAction.preferredSize = buttonSize
        zkAction.minimumSize = buttonSize
        zkAction.maximumSize = buttonSize
        zkAction.border = BorderFactory.createEmptyBorder()
        zkAction.isContentAreaFilled = false
        zkAction.addActionListener {
            zk()
        }
    }

    fun getText(): String {
        val text = textField.text
        return text
    }

    fun setText(value: String, row: Int?, table: JTable?, titleName: String?) {
        table as BaseTablePanel.SelectAbleJBTable?
        textField.text = value
        this.titleName = titleName
        // A null or -1 row falls back to the table's editing row: for example, row -1 while the
        // table edits row 3 resizes row 3. With no table, currentRow is null or the height lookup
        // gives null, so no row height is touched.
        var currentRow = row
        if (currentRow == null || currentRow == -1) {
            currentRow = table?.editingRow
        }
        //如果是table传递过来的数据则需要设置行高,通过传入的table是否为null 来确定是否需要设置
        if (currentRow != null && currentRow != -1) {
            val rowHeight = table?.getRowHeight(currentRow as Int)
            if (rowHeight != null) {
                if (rowHeight != 30) {
                    //要修改的行序号、行高
                    (table as BaseTablePanel.SelectAbleJBTable).setRowHeightIfNotSame(
                        currentRow as Int,
                        30
                    )
                }
            }
        }
    }

    fun setTextField(value: String, titleName: String?) {
        textField.text = value
        this.titleName = titleName
    }

    private fun zk() {
        val text = textField.text
        val valueTextAreaDialog = ValueTextAreaDialog(
            text,
            titleName
        )
        // Cancelling the dialog keeps the field's previous text.
        if (valueTextAreaDialog.showAndGet()) {
            textField.text = valueTextAreaDialog.value
        }
    }


}
