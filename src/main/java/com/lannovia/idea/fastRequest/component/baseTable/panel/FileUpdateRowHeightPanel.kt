/*
 * Shows one chosen file as a row: a read-only field with the file name, the full path as its
 * tooltip, and a delete button. getValue returns the full path. Deleting calls the parent
 * FileAllRowHeightPanel's remove, which also resizes the table row.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons
import com.intellij.ui.components.JBTextField
import java.awt.BorderLayout
import java.awt.Dimension
import java.io.File
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

class FileUpdateRowHeightPanel(data: String = "", val fileUpdateRowHeightPanel: FileAllRowHeightPanel) :
    JPanel(BorderLayout()) {
    private var valueTextAreaPanel: JBTextField
    private var addArrayActionButton: JButton
    private var pathName: String = ""

    init {
        // BoxLayout replaces the BorderLayout passed to the constructor, so the field and button
        // sit side by side.
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        pathName = data

        val jPanel = JPanel(BorderLayout())
        valueTextAreaPanel = JBTextField(File(data).name)
        valueTextAreaPanel.isEditable = false
        valueTextAreaPanel.toolTipText = data
        jPanel.add(valueTextAreaPanel)

        // Fixing the preferred, minimum and maximum sizes at 30x30 stops BoxLayout from stretching
        // the button. This matches the parent's 30-pixel row step.
        val buttonSize = Dimension(30, 30)
        addArrayActionButton = JButton(MyIcons.delete)
        addArrayActionButton.preferredSize = buttonSize
        addArrayActionButton.minimumSize = buttonSize
        addArrayActionButton.maximumSize = buttonSize
        addArrayActionButton.border = BorderFactory.createEmptyBorder()
        addArrayActionButton.isContentAreaFilled = false
        addArrayActionButton.addActionListener {
            deleteRow()
        }

        add(jPanel)
        add(addArrayActionButton)
    }


    private fun deleteRow() {
        fileUpdateRowHeightPanel.remove(this)
    }

    fun getValue(): String {
        return pathName
    }


}
