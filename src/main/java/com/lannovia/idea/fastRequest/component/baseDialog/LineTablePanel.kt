/*
 * One removable row, made of a text field and a fixed-size delete button laid out left to right.
 * Clicking the button detaches the row from the panel passed in, and the owning dialog reads the
 * row's text through getTextField.
 */
package com.lannovia.idea.fastRequest.component.baseDialog

import com.api.helper.MyIcons

import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * 一行表
 */
class LineTablePanel(data: String?, centerPanel: JPanel) : JPanel() {
    private val textField = JTextField(data)
    private val deleteAction = JButton(MyIcons.delete)

    init {
        val width = 20;
        val buttonSize = Dimension(width, 30)
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        add(textField)
        add(deleteAction)
        deleteAction.setBorder(BorderFactory.createEmptyBorder());
        deleteAction.setContentAreaFilled(false)
        deleteAction.preferredSize = buttonSize
        deleteAction.minimumSize = buttonSize
        deleteAction.maximumSize = buttonSize
        // The row removes itself from centerPanel, then that panel is relaid out and repainted so
        // the gap closes at once.
        deleteAction.addActionListener {
            centerPanel.remove(this)
            centerPanel.revalidate()
            centerPanel.repaint()

        }
        // Capping only the height at 30 lets BoxLayout stretch the field sideways without growing
        // it taller than the button.
        textField.maximumSize = Dimension(Int.MAX_VALUE, 30)
    }

    /**
     * 获取输入框数据
     */
    fun getTextField(): String {
        return this.textField.text
    }
}
