/*
 * Shows a server port value as two stacked text fields, a read-only one and an editable one, and
 * the environment flag picks which one is visible. setText splits a comma-joined string into the
 * two fields, and getText joins them back with a comma, so a value survives a round trip.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.intellij.ui.components.JBTextField
import com.intellij.ui.table.JBTable

import javax.swing.BoxLayout
import javax.swing.JPanel

/**
 * 根据当前环境加载  标记的服务器端口表格内容
 */
class ServerPortPanel(envType: Boolean, val jTable: JBTable) : JPanel() {

    private val textFiledAuto: JBTextField by lazy {
        JBTextField().apply {
            isEditable = false
        }
    }
    private val textFiledOperation: JBTextField by lazy {
        JBTextField().apply {
            isEditable = true
        }
    }

    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)

        if (envType) {
            textFiledOperation.isVisible = false
        } else {
            textFiledAuto.isVisible = false
        }

        add(textFiledOperation)
        add(textFiledAuto)
    }


    fun getText(): String {
        // 以逗号拼接自动端口和自定义端口
        return textFiledAuto.text + "," + textFiledOperation.text
    }


    fun setText(envType: Boolean, value: String, row: Int?) {
        val split = value.split(",")

        // If the value does not contain exactly one comma, as with "8080" or "a,b,c", both fields
        // keep their old text and visibility.
        if (split.size == 2) {
            if (envType) {
                textFiledAuto.isVisible = true
                textFiledOperation.isVisible = false

                textFiledAuto.text = split[0]
                textFiledOperation.text = split[1]
            } else {
                textFiledAuto.isVisible = false
                textFiledOperation.isVisible = true

                textFiledAuto.text = split[0]
                textFiledOperation.text = split[1]
            }
        }
    }
}
