/*
 * Shows a dialog of Spring framework options as a checkbox list and returns the checked options as
 * setting codes. Items are display texts from SpringAdvancedSetting; acquireData converts incoming
 * codes to texts to check them, and doOKAction converts checked texts back to codes. The
 * constructor builds the layout first, then fills the items in initText, styles the list in
 * initCheckbox and calls init() last. Because each of these steps uses !! or reads rootPanel, the
 * order must stay the same.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.CheckBoxList
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.idea.plugin.api.javaCodeStyle.SpringAdvancedSetting
import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Dialog to choose the Spring framework settings.
 */
class SpringFrameWorkDialog : DialogWrapper(true) {
    private var rootPanel: JPanel? = null
    private var springPanel: JPanel? = null
    private var checkBoxList: CheckBoxList<String>? = null
    /**
     * Selected codes: replaced by a copy in acquireData and rebuilt on OK, so callers read it
     * after the dialog closes with OK.
     */
    var selectItem: MutableList<String> = ArrayList()

    init {
        setupUI()
        try {
            initText()
            initVisible()
            this.title = MyBundle.message("app.setting.SpringFrameWorkDialog.springPanel.title")
            // Runs after setupUI because it reads rootPanel's background and dereferences
            // checkBoxList.
            initCheckbox()
            this.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    fun acquireData(selectItem: List<String>) {
        this.selectItem = selectItem.toMutableList()
        for (item in this.selectItem) {
            // Codes with no matching text are skipped silently.
            SpringAdvancedSetting.getTextByCode(item)?.let { checkBoxList!!.setItemSelected(it.text, true) }
        }
    }

    private fun initText() {
        springPanel?.apply {
            border = CreateCustomTitledBorder.createTitledBorder(
                MyBundle.message(
                    "app.setting.SpringFrameWorkDialog.springPanel.text"
                )
            )
        }
        checkBoxList?.let {
            // The inner it is each text, so every item's value is its own label.
            it.setItems(SpringAdvancedSetting.getAllTexts()) { it }
        }
    }

    private fun initVisible() {

    }

    private fun initCheckbox() {
        //设置checkbox背景色
        val backgroundColor: Color = rootPanel!!.background
        checkBoxList!!.background = backgroundColor
        //设置每个复选框的高度
        checkBoxList!!.fixedCellHeight = 30
    }

    override fun doOKAction() {
        // Rebuilt in list order from the checked boxes, not in the order passed to acquireData.
        selectItem.clear()
        for (i in 0 until checkBoxList!!.model.size) {
            val item = checkBoxList!!.model.getElementAt(i) as JCheckBox
            if (item.isSelected) {
                // The !! assumes every listed text maps back to a code.
                selectItem.add(SpringAdvancedSetting.getCodeByText(item.text)!!.code)
            }
        }

        super.doOKAction()
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.setLayout(GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1))
        springPanel = JPanel()
        springPanel!!.setLayout(GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1))
        // The 600x500 Dimension is passed as the preferred size of the Spring panel.
        rootPanel!!.add(springPanel, GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, Dimension(600, 500), null))
        val spacer1 = Spacer()
        springPanel!!.add(spacer1, GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null))
        checkBoxList = CheckBoxList()
        // The value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, which lets several rows
        // be highlighted at once.
        checkBoxList!!.selectionMode = 0x2
        // Anchor 8 is west with no fill, so the list sits left-aligned in row 0 above the growing
        // spacer.
        springPanel!!.add(checkBoxList, GridConstraints(0, 0, 1, 1, 8, 0, 3, 3, null, null, null))
    }

    fun getRootComponent(): JComponent? {
        return rootPanel
    }

}
