/*
 * Edits a comma-separated list as one text row per item. createUI splits the input and adds one
 * LineTablePanel per piece to the inherited centerPanel, and getData reads the rows back in panel
 * order.
 */
package com.lannovia.idea.fastRequest.component.baseDialog

import com.lannovia.idea.fastRequest.component.baseTable.panel.AbstractDialog

import javax.swing.JPanel

class ArrayParamsDialog(data: String, titleName: String?) : AbstractDialog(data, titleName) {

    override fun addRow(data: String): JPanel {
        return LineTablePanel(data, centerPanel)
    }


    override fun getData(): String {
        // Blank rows and components that are not rows are dropped, so rows holding "a", "", "b"
        // return "a,b".
        return centerPanel.components.map { component ->
            var res = ""
            if (component is LineTablePanel) {
                val text = component.getTextField()
                if (text.isNotBlank()) {
                    res = text
                }
            }
            res
        }.filter { it.isNotBlank() }.joinToString(",")
    }

    override fun setData(string: String): String {
        return ""
    }

    override fun createUI(data: String) {
        // Splitting "a,,b" gives three rows, the middle one empty, and an empty input still yields
        // one blank row.
        val dataList = data.split(",").toMutableList()
        dataList.forEach { element ->
            centerPanel.add(addRow(element))
        }
    }


}
