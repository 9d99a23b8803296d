/*
 * One horizontal entry of an ArrayAllRowHeightPanel: a ValueTextAreaPanel for the value, followed
 * by add and delete icon buttons, left to right. The buttons only call back into the owning stack,
 * which adds a new blank entry or removes this one and resizes the table row. The owner switches
 * the delete button's visibility through setVis, so that the last remaining entry cannot be
 * deleted.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.api.helper.MyIcons

import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

class ArrayUpdateRowHeightPanel : JPanel {
    init {
        this.layout = BoxLayout(this, BoxLayout.X_AXIS)
    }

    constructor(
        data: String = "",
        titleName: String?,
        deleteVis: Boolean = false,
        arrayAllRowHeightPanel: ArrayAllRowHeightPanel
    ) : super() {
        this.arrayAllRowHeightPanel = arrayAllRowHeightPanel
        this.titleName = titleName

        this.valueTextAreaPanel = ValueTextAreaPanel(
            data = data, titleName = this.titleName
        )

        addArrayActionButton = JButton(MyIcons.tableAddRow)
        deleteArrayActionButton = JButton(MyIcons.tableDeleteRow)

        // The preferred, minimum and maximum sizes are set to the same value so BoxLayout keeps
        // the icon buttons at 30 by 30, matching the per-entry row height. The empty border and
        // unfilled content area leave only the icon visible.
        val sizeAction = Dimension(30, 30)

        addArrayActionButton.preferredSize = sizeAction
        addArrayActionButton.minimumSize = sizeAction
        addArrayActionButton.maximumSize = sizeAction
        addArrayActionButton.border = BorderFactory.createEmptyBorder()
        addArrayActionButton.isContentAreaFilled = false
        addArrayActionButton.addActionListener {
            addRow()
        }

        deleteArrayActionButton.preferredSize = sizeAction
        deleteArrayActionButton.minimumSize = sizeAction
        deleteArrayActionButton.maximumSize = sizeAction
        deleteArrayActionButton.border = BorderFactory.createEmptyBorder()
        deleteArrayActionButton.isContentAreaFilled = false
        deleteArrayActionButton.addActionListener {
            deleteRow()
        }
        // Hidden by default. The owner passes true only when it builds two or more entries, or it
        // calls setVis later.
        deleteArrayActionButton.isVisible = deleteVis

        this.add(this.valueTextAreaPanel)
        this.add(addArrayActionButton)
        this.add(deleteArrayActionButton)
    }

    private var valueTextAreaPanel: ValueTextAreaPanel

    private var addArrayActionButton: JButton

    private var deleteArrayActionButton: JButton

    val arrayAllRowHeightPanel: ArrayAllRowHeightPanel

    val titleName: String?

    fun getValue(): String {
        return this.valueTextAreaPanel.getText()
    }

    private fun addRow() {
        this.arrayAllRowHeightPanel.addRow()
    }

    private fun deleteRow() {
        // This goes through the owner's overridden remove, which re-sizes the table row and hides
        // the last entry's delete button.
        this.arrayAllRowHeightPanel.remove(this)
    }

    fun setVis(deleteVis: Boolean) {
        this.deleteArrayActionButton.isVisible = deleteVis
    }
}
