/*
 * A help page that shows one clickable link label for each HelpAndSupperPage entry. setupUI runs
 * at construction and places an empty header panel to the north and a center panel in the center.
 * onCreate must run afterwards because it fills the center panel. It switches that panel to a
 * vertical BoxLayout and adds each label followed by a 10-pixel gap. Clicking a label opens the
 * entry's url in the browser, and hovering toggles an underline.
 */
package com.lannovia.idea.plugin.dialog

import com.intellij.ide.BrowserUtil
import com.intellij.uiDesigner.core.GridLayoutManager
import com.lannovia.idea.plugin.configurable.AbstractEasyApiSettingGUI
import com.lannovia.idea.plugin.settings.HelpAndSupperPage

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.Insets
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class HelpAndSupportGUI : AbstractEasyApiSettingGUI() {


    private var rootPanel: JPanel? = null
    private var headerPanel: JPanel? = null
    private var centerPanel: JPanel? = null


    init {
        setupUI()
    }

    override fun getRootPanel(): JComponent? {
        return rootPanel
    }

    override fun onCreate() {
        val col = Color(107, 155, 250)
        // The labels below are added without grid constraints, and BoxLayout.Y_AXIS stacks them
        // top to bottom in the order of values().
        centerPanel!!.layout = BoxLayout(centerPanel, BoxLayout.Y_AXIS)
        // Each call appends components, so calling onCreate a second time would add a second full
        // set of labels.
        for (page in HelpAndSupperPage.values()) {
            val item = page.text
            val label = JLabel(item)
            label.foreground = col
            label.icon = page.icon
            label.addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent?) {
                    // page is captured per loop iteration, so each label opens the url of its own
                    // entry.
                    BrowserUtil.browse(page.url)
                }

                override fun mouseEntered(e: MouseEvent?) {
                    // item is wrapped as HTML so the underline renders, and mouseExited puts back
                    // the same text without the underline tag.
                    label.text = "<html><u>$item</font></u></html>"
                }

                override fun mouseExited(e: MouseEvent?) {
                    label.text = "<html>$item</html>"
                }
            })
            label.cursor = Cursor(Cursor.HAND_CURSOR)

            centerPanel!!.add(label)

            // A strut follows every label, including the last, which leaves a 10-pixel gap after
            // the final link.
            centerPanel!!.add(Box.createVerticalStrut(10))
        }
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.layout = BorderLayout(0, 0)
        headerPanel = JPanel()
        headerPanel!!.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(headerPanel, BorderLayout.NORTH)
        centerPanel = JPanel()
        centerPanel!!.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(centerPanel, BorderLayout.CENTER)
    }

}
