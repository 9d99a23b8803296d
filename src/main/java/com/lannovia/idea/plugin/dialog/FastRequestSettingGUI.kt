/*
 * A settings panel with a single checkbox that mirrors the line marker provider icon flag in
 * Settings. setupUI builds the panel during construction, and onCreate then replaces the
 * placeholder text and visibility with values from MyBundle. setSettings copies the stored flag
 * into the checkbox, and readSettings writes the checkbox state back, so the two form a load and
 * save pair around user edits.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.configurable.AbstractEasyApiSettingGUI
import com.lannovia.idea.plugin.settings.Settings

import java.awt.Insets

import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

class FastRequestSettingGUI : AbstractEasyApiSettingGUI() {

    private var rootPanel: JPanel? = null
    private var iconCheckBox: JCheckBox? = null

    init {
        setupUI()
    }

    override fun getRootPanel(): JComponent? {
        return rootPanel
    }

    override fun onCreate() {
        // Any exception is swallowed. If initText fails, initVisible is skipped, and the checkbox
        // keeps its "CheckBox" text and default visibility.
        try {
            initText()
            initVisible()
        } catch (e: Exception) {
        }
    }

    private fun initText() {
        iconCheckBox!!.text = MyBundle.message("app.setting.FastRequestSettingGUI.iconCheckBox.text")
    }

    private fun initVisible() {
        // String.toBoolean yields true only for "true", ignoring case. Any other message value,
        // including a missing one, hides the checkbox.
        iconCheckBox!!.isVisible =
            MyBundle.message("app.setting.FastRequestSettingGUI.iconCheckBox.isVisible").toBoolean()
    }

    override fun setSettings(settings: Settings) {
        super.setSettings(settings)
        iconCheckBox!!.isSelected = settings.getLineMarkerProviderIcon()
    }

    override fun readSettings(settings: Settings) {
        settings.setLineMarkerProviderIcon(iconCheckBox!!.isSelected)
    }

    private fun setupUI() {
        rootPanel = JPanel()
        // The grid has two rows and one column. Row 0 holds the checkbox and row 1 holds a Spacer,
        // which takes up the remaining vertical space.
        rootPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        iconCheckBox = JCheckBox()
        iconCheckBox!!.text = "CheckBox"
        rootPanel!!.add(iconCheckBox, GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null))
        rootPanel!!.add(Spacer(), GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null))
    }
}
