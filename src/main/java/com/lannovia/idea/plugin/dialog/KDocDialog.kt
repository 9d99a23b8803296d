/*
 * Shows a dialog of KDoc options as a checkbox list and returns the checked options as setting
 * codes. The list items are display texts from KDocAdvancedSetting, so acquireData turns incoming
 * codes into texts to pre-check them, and doOKAction turns checked texts back into codes. The
 * constructor must build the panels in setupUI before initText uses them, and it calls init() last
 * so the dialog picks up the finished rootPanel.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.CheckBoxList
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.idea.plugin.api.javaCodeStyle.KDocAdvancedSetting
import java.awt.Dimension
import java.awt.Insets
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Dialog to choose the KDoc settings.
 */
class KDocDialog : DialogWrapper(true) {
    private var rootPanel: JPanel? = null
    private var kDocPanel: JPanel? = null
    private var kCheckBoxList: CheckBoxList<String>? = null
    /**
     * Holds the selected setting codes: acquireData replaces it with a copy of the caller's list,
     * and doOKAction rebuilds it, so callers read it after the dialog closes with OK.
     */
    var kotlinItem: MutableList<String> = ArrayList();


    init {
        // Runs outside the try so rootPanel, kDocPanel and kCheckBoxList exist before initText
        // dereferences them with !!.
        setupUI();
        try {
            initText()
            initVisible()
            this.title = MyBundle.message("app.setting.KDocDialog.title")
            this.init()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    private fun initText() {
        kDocPanel!!.setBorder(CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.KDocDialog.kDocPanel.title")))
        //设置checkbox背景色
        val backgroundColor = rootPanel!!.getBackground()
        kCheckBoxList!!.background = backgroundColor
        // Each text is used as its own item value, so entries are keyed by display text rather
        // than by code.
        kCheckBoxList!!.setItems(KDocAdvancedSetting.getAllTexts()) {
            it
        }
        // 设置每个复选框的高度
        kCheckBoxList!!.fixedCellHeight = 30
    }


    /**
     * Codes with no matching text are skipped, so an unknown code leaves every box as it was.
     */
    fun acquireData(kotlinItem: List<String>) {
        this.kotlinItem = kotlinItem.toMutableList()
        for (item in this.kotlinItem) {
            KDocAdvancedSetting.getTextByCode(item)?.let { kCheckBoxList!!.setItemSelected(it.text, true) }
        }
    }


    private fun initVisible() {

    }

    override fun doOKAction() {
        // Clears then walks the model in list order, so the result follows the checkbox order, not
        // the order given to acquireData.
        kotlinItem.clear()
        for (i in 0 until kCheckBoxList!!.model.size) {
            val item = kCheckBoxList!!.model.getElementAt(i) as JCheckBox
            if (item.isSelected) {
                // The !! assumes every listed text maps back to a code.
                kotlinItem.add(KDocAdvancedSetting.getCodeByText(item.text)!!.code)
            }
        }
        super.doOKAction()
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.setLayout(GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1))
        rootPanel!!.preferredSize = Dimension(600, 500)
        kDocPanel = JPanel()
        kDocPanel!!.setLayout(GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1))
        rootPanel!!.add(kDocPanel, GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null))
        kCheckBoxList = CheckBoxList()
        kDocPanel!!.add(kCheckBoxList, GridConstraints(0, 0, 1, 1, 8, 0, 3, 3, null, null, null))
        val spacer1 = Spacer()
        // The spacer in row 1 can grow vertically, which keeps the checkbox panel at the top.
        rootPanel!!.add(spacer1, GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null))
    }

    fun getRootComponent(): JComponent? {
        return rootPanel
    }

}
