/*
 * Shows one icon-only delete button that calls removeOneRow on the given table when clicked; if
 * the table is null, the click does nothing.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

/**
 * 对任意jtable 删除行
 */
class OperationPanel(val jTable: BaseTablePanel.SelectAbleJBTable?) : JPanel() {
    private lateinit var deleteButton: JButton

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        deleteButton = JButton(MyIcons.delete)
        deleteButton.border = BorderFactory.createEmptyBorder()
        deleteButton.isContentAreaFilled = false
        deleteButton.isFocusPainted = false
        val width = 40
        val height = 30
        val preferredSize = Dimension(width, height)
        // Preferred, minimum and maximum sizes are all 40x30, so BoxLayout can neither stretch nor
        // shrink the button along the row.
        deleteButton.preferredSize = preferredSize
        deleteButton.minimumSize = preferredSize
        deleteButton.maximumSize = preferredSize
        add(deleteButton)
        deleteButton.addActionListener {
            jTable?.removeOneRow()
        }
    }
}
