/*
 * Turns a text field into a header autocomplete. After each key release, the doc strings of all
 * HeaderAutoType values are filtered by case-insensitive substring and listed in a window placed
 * just under the field. Double-clicking an entry copies it into the field, and losing focus or
 * having no matches hides the window. The row property and updateValue let the same field be
 * refilled for another row.
 */
package com.lannovia.idea.fastRequest.component.baseTable.panel

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn.HeaderAutoType
import java.awt.Dimension
import java.awt.Window
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Locale
import javax.swing.DefaultListModel
import javax.swing.JList
import javax.swing.JScrollPane
import javax.swing.JTextField
import javax.swing.JWindow
import javax.swing.SwingUtilities
import javax.swing.table.DefaultTableModel

class HeaderAutoPanel(defaultTableModel: DefaultTableModel?, row: Int, value: String?, table: JBTable) : JTextField() {
    var row: Int = row
    private var popup: JWindow? = null
    private var list: JList<String>? = null
    private var model: DefaultListModel<String>? = null

    init {
        val parent = SwingUtilities.getWindowAncestor(this)
        popup = JWindow(parent)
        // Because this window never takes focus, keystrokes keep reaching the field and its
        // focusLost handler still hides the list.
        popup!!.focusableWindowState = false
        popup!!.isAlwaysOnTop = true
        popup!!.type = Window.Type.POPUP
        model = DefaultListModel()

        list = JList(model)
        this.addKeyListener(object : KeyAdapter() {
            override fun keyReleased(e: KeyEvent?) {
                documentChanged()
            }
        })
        this.addFocusListener(object : FocusAdapter() {
            override fun focusLost(e: FocusEvent?) {
                super.focusLost(e)
                hideAutocompletePopup()
            }
        })
        list?.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                super.mouseClicked(e)
                // Only a double click picks an entry, and locationToIndex returns -1 when the list
                // is empty.
                if (e.clickCount == 2) {
                    val index = list?.locationToIndex(e.point)
                    if (index != null && index != -1) {
                        val element = model!!.getElementAt(index) as String
                        model?.clear()
                        setText(element)
                        hideAutocompletePopup()
                    }
                }
            }
        })

        list?.border = null

        val jScrollPane1 = object : JScrollPane(list) {
            override fun getPreferredSize(): Dimension {
                val ps = super.getPreferredSize()
                // The list takes the field's width at pack time and is always 100 pixels tall,
                // however many matches there are.
                ps.width = this@HeaderAutoPanel.width
                ps.height = 100
                return ps
            }
        }
        popup!!.add(jScrollPane1)
        jScrollPane1.border = null
        if (value != null) {
            text = value
        }
    }

    private fun setListData(data: Array<String>) {
        // The model is refilled later on the Swing event thread.
        SwingUtilities.invokeLater {
            model?.clear()
            for (s in data) {
                model?.addElement(s)
            }
        }
    }

    private fun documentChanged() {
        SwingUtilities.invokeLater {
            val txt = this.text
            // Blank text gives no matches, which hides the window. Otherwise, typing "ac" for
            // example keeps every doc containing "ac" in any letter case.
            val data =
                if (!txt.isBlank()) HeaderAutoType.values().map { it.doc }
                    .filter { it.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault())) } else listOf()
            setListData(data.toTypedArray())
            if (data.isNotEmpty()) {
                list!!.setSelectedIndex(0)
            }
            popup!!.pack()
            if (data.isNotEmpty()) {
                showAutocompletePopup()
            } else {
                hideAutocompletePopup()
            }
        }
    }

    private fun hideAutocompletePopup() {
        popup!!.isVisible = false
    }

    private fun showAutocompletePopup() {
        // locationOnScreen throws when the field is not on screen, so in that case the window is
        // left as it is.
        if (!isShowing) {
            return
        }
        val los = locationOnScreen
        // Using the field's left edge and one field height down places the window directly beneath
        // the text.
        popup!!.setLocation(los.x, los.y + this.height)
        popup!!.isVisible = true
    }

    fun updateValue(value: String?, row: Int?) {
        // A null value or row leaves the current one unchanged.
        if (value != null) {
            setText(value)
        }
        if (row != null) {
            this.row = row
        }
    }

    private fun appendIfNotEmpty(a: String, b: String): String {
        return if (a.isNotEmpty() && b.isNotEmpty()) {
            "$a,$b"
        } else if (a.isNotEmpty()) {
            a
        } else {
            b
        }
    }
}
