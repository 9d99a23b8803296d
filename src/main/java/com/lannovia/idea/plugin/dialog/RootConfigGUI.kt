/*
 * Builds a root settings page listing one link label per helper subpage; clicking a label selects
 * that page in the surrounding Settings dialog. The set of pages depends on the localized plugin
 * name. setupUI creates a header and a center panel, and onCreate then switches the center panel
 * to a vertical BoxLayout and fills it with labels. Each label swaps between two HTML variants on
 * hover.
 */
package com.lannovia.idea.plugin.dialog

import com.intellij.ide.DataManager
import com.intellij.openapi.options.ex.Settings
import com.lannovia.idea.plugin.configurable.AbstractEasyApiSettingGUI
import com.lannovia.idea.plugin.settings.RootHelperPage
import com.lannovia.idea.plugin.settings.RootHelperSonPage
import com.lannovia.idea.plugin.settings.RootHelperSonPageApidog
import com.lannovia.idea.plugin.settings.RootHelperSonPageFast
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Represents the setting page.
 */
class RootConfigGUI : AbstractEasyApiSettingGUI() {
    private var rootPanel: JPanel? = null
    private var headerPanel: JPanel? = null
    private var centerPanel: JPanel? = null

    init {
        setupUI()
    }

    override fun getRootPanel(): JComponent? {
        return this.rootPanel;
    }

    override fun onCreate() {
        // Link color used for every label.
        val col = Color(107, 155, 250)

        // Replaces the BorderLayout from setupUI; under BorderLayout each new label would replace
        // the previous one in the center.
        centerPanel!!.setLayout(BoxLayout(centerPanel, BoxLayout.Y_AXIS))
        // Matches the bundle's plugin name exactly; any other name falls back to
        // RootHelperSonPage.
        for (page in when (com.api.helper.MyBundle.message("ideaPlugin.name")) {
            "Apidog Fast Request - Auto detect endpoints, HTTP REST Client" -> RootHelperSonPageFast.values()
            "Upload to Apidog" -> RootHelperSonPageApidog.values()
            else -> RootHelperSonPage.values()
        }) {
            val text : JLabel = JLabel(page.noClickHtml())
            text.setForeground(col)
            text.addMouseListener(object : MouseAdapter() {
                override fun mouseClicked(e: MouseEvent?) {
                    // Finds the Settings dialog through the data context of the clicked label. If
                    // none is found, the click does nothing; otherwise it selects the configurable
                    // found by the page's root id.
                    Settings.KEY.getData(DataManager.getInstance().getDataContext(e!!.source as JComponent))?.let {
                        it.select(it.find(page.getRootId()), null)
                    }

                }

                // Hover shows the clicked-style HTML, and mouseExited restores the normal text.
                override fun mouseEntered(e: MouseEvent?) {
                    text.text = page.clickHtml()
                }

                override fun mouseExited(e: MouseEvent?) {
                    text.text = page.noClickHtml()
                }

            })
            text.setCursor(Cursor(Cursor.HAND_CURSOR))
            centerPanel!!.add(text)
            // Adds a 10-pixel gap after every label, including the last one.
            centerPanel!!.add(Box.createVerticalStrut(10))
        }
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.setLayout(BorderLayout(0, 0))
        headerPanel = JPanel()
        headerPanel!!.setLayout(BorderLayout(0, 0))
        rootPanel!!.add(headerPanel, BorderLayout.NORTH)
        centerPanel = JPanel()
        centerPanel!!.setLayout(BorderLayout(0, 0))
        rootPanel!!.add(centerPanel, BorderLayout.CENTER)
    }

    fun getRootComponent(): JComponent? {
        return rootPanel
    }

}
