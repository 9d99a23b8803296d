/*
 * On each key release in the combo box's text editor, passes the typed text and the module names
 * to the dialog's autoComplete on modelJTextComboBox.
 */
package com.lannovia.idea.plugin.dialog

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

import javax.swing.JTextField

class ComboBoxKeyListener(
    private val editorComponent: JTextField,
    private val gui: AccountAddDialogGUI,
    private val currentModuleName: Array<String>
) : KeyAdapter() {
    override fun keyReleased(e: KeyEvent?) {
        val pattern = editorComponent.getText()
        gui.autoComplete(gui.modelJTextComboBox!!, pattern, currentModuleName)
    }
}
