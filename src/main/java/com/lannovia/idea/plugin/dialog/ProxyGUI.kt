/*
 * Provides a settings page that hosts a ProxyPanel and moves proxy data between it and Settings.
 * The constructor builds an empty BorderLayout holder and creates the ProxyPanel, and onCreate
 * then places that panel inside the holder. setSettings pushes settings.proxyData into the panel,
 * and readSettings writes the panel's proxyDataSource back into the settings object.
 */
package com.lannovia.idea.plugin.dialog

import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.configurable.AbstractEasyApiSettingGUI
import com.lannovia.idea.plugin.dialog.component.proxy.ProxyPanel
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyData
import com.lannovia.idea.plugin.settings.Settings
import java.awt.BorderLayout
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Represents the setting page.
 */
class ProxyGUI : AbstractEasyApiSettingGUI() {
    private var rootPanel: JPanel? = null
    private var proxyPanel: JPanel? = null
    private var proxyPanelSon: ProxyPanel

    init {
        setupUI()
        // Starts with a fresh ProxyData. It is only shown after onCreate adds it and only holds
        // real settings after setSettings.
        proxyPanelSon = ProxyPanel(ProxyData())
    }

    override fun getRootPanel(): JComponent? {
        return this.rootPanel
    }

    override fun onCreate() {
        try {
            // With BorderLayout, an add without constraints puts the panel in the center, so it
            // fills the holder. Any exception here is ignored.
            proxyPanel?.add(proxyPanelSon)
        } catch (e: Exception) {
        }

    }

    override fun setSettings(settings: Settings) {
        super.setSettings(settings)
        // The base class is called first, then the panel shows their proxyData.
        this.proxyPanelSon.proxyDataSource = settings.proxyData
    }

    override fun readSettings(settings: Settings) {
        // Stores the panel's current data source object in the settings.
        settings.proxyData = this.proxyPanelSon.proxyDataSource
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.setLayout(GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1))
        proxyPanel = JPanel()
        proxyPanel!!.setLayout(BorderLayout(0, 0))
        rootPanel!!.add(proxyPanel, GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null))
        val spacer1 = Spacer()
        // The spacer in row 1 takes the spare height below the proxy panel.
        rootPanel!!.add(spacer1, GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null))
    }

    fun getRootComponent(): JComponent? {
        return rootPanel
    }

}
