package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.CheckBoxList
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.idea.plugin.api.javaCodeStyle.EnumAdvancedSetting
import com.lannovia.idea.plugin.api.javaCodeStyle.JavaAdvancedSetting
import com.lannovia.idea.plugin.api.javaCodeStyle.JavaDocAdvancedSetting
import java.awt.Dimension
import java.awt.Insets
import java.awt.event.ItemEvent
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

class JavaDocDialog : DialogWrapper(true) {

    private var rootPanel: JPanel? = null
    private var javaPanel: JPanel? = null
    private var javaCheckBoxList: CheckBoxList<String>? = null
    private var javaDocPanel: JPanel? = null
    private var javaDocCheckBoxList: CheckBoxList<String>? = null
    private var enumCheckboxPanel: JPanel? = null
    private var enumCheckBox: JCheckBox? = null
    private var enumPanel: JPanel? = null
    private var enumLabel: JLabel? = null
    private var nameRadioButton: JRadioButton? = null
    private var finalRadioButton: JRadioButton? = null
    private var indexRadioButton: JRadioButton? = null

    var javaItem = mutableListOf<String>()
    var javaDocItem = mutableListOf<String>()
    var enumItem = mutableListOf<String>()

    init {
        setupUI()
        try {
            initText()
            initVisible()
            initCheckbox()
            initEnumCheckBox()
            initGroup()
            title = MyBundle.message("app.setting.JavaDocDialog.title")
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    fun acquireData(javaItem: MutableList<String>, javaDocItem: MutableList<String>, enumItem: MutableList<String>) {
        this.javaItem = javaItem.toMutableList()
        this.javaDocItem = javaDocItem.toMutableList()
        this.enumItem = enumItem.toMutableList()
        this.javaItem.forEach {
            JavaAdvancedSetting.getTextByCode(it)?.let { s -> javaCheckBoxList!!.setItemSelected(s.text, true) }
        }
        this.javaDocItem.forEach {
            JavaDocAdvancedSetting.getTextByCode(it)?.let { s -> javaDocCheckBoxList!!.setItemSelected(s.text, true) }
        }
        if (enumItem.isNotEmpty()) {
            enumCheckBox!!.isSelected = true
            when (enumItem[0]) {
                EnumAdvancedSetting.ENUM_USE_NAME.code -> {
                    nameRadioButton!!.isSelected = true
                }
                EnumAdvancedSetting.ENUM_AUTO_SELECT_FIELD_BY_TYPE.code -> {
                    finalRadioButton!!.isSelected = true
                }
                EnumAdvancedSetting.ENUM_USE_ORDINAL.code -> {
                    indexRadioButton!!.isSelected = true
                }
            }
        } else {
            enumCheckBox!!.isSelected = false
            nameRadioButton!!.isSelected = true
            nameRadioButton!!.isEnabled = false
            finalRadioButton!!.isEnabled = false
            indexRadioButton!!.isEnabled = false
            enumLabel!!.isEnabled = false
        }
    }

    private fun initText() {
        javaPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.JavaDocDialog.javaPanel.title"))
        javaDocPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.JavaDocDialog.javaDocPanel.title"))
        javaCheckBoxList!!.setItems(JavaAdvancedSetting.allTexts) { it }
        javaDocCheckBoxList!!.setItems(JavaDocAdvancedSetting.allTexts) { it }
        enumCheckBox!!.text = MyBundle.message("app.setting.JavaDocDialog.enumCheckBox.text")
        enumLabel!!.text = MyBundle.message("app.setting.JavaDocDialog.enumLabel.text")
        nameRadioButton!!.text = EnumAdvancedSetting.ENUM_USE_NAME.text
        finalRadioButton!!.text = EnumAdvancedSetting.ENUM_AUTO_SELECT_FIELD_BY_TYPE.text
        indexRadioButton!!.text = EnumAdvancedSetting.ENUM_USE_ORDINAL.text
    }

    private fun initVisible() {
        enumCheckboxPanel!!.isVisible =
            MyBundle.message("app.setting.JavaDocDialog.enumCheckboxPanel.isVisible").toBoolean()
        enumCheckBox!!.isVisible = MyBundle.message("app.setting.JavaDocDialog.enumCheckBox.isVisible").toBoolean()
        enumPanel!!.isVisible = MyBundle.message("app.setting.JavaDocDialog.enumPanel.isVisible").toBoolean()
        enumLabel!!.isVisible = MyBundle.message("app.setting.JavaDocDialog.enumLabel.isVisible").toBoolean()
        nameRadioButton!!.isVisible = MyBundle.message("app.setting.JavaDocDialog.nameRadioButton.isVisible").toBoolean()
        finalRadioButton!!.isVisible =
            MyBundle.message("app.setting.JavaDocDialog.finalRadioButton.isVisible").toBoolean()
        indexRadioButton!!.isVisible =
            MyBundle.message("app.setting.JavaDocDialog.indexRadioButton.isVisible").toBoolean()
    }

    private fun initCheckbox() {
        val backgroundColor = rootPanel!!.background
        javaCheckBoxList!!.background = backgroundColor
        javaDocCheckBoxList!!.background = backgroundColor
        javaCheckBoxList!!.setFixedCellHeight(30)
        javaDocCheckBoxList!!.setFixedCellHeight(30)
    }

    private fun initGroup() {
        val group = ButtonGroup()
        group.add(nameRadioButton)
        group.add(finalRadioButton)
        group.add(indexRadioButton)
    }

    private fun initEnumCheckBox() {
        enumCheckBox!!.addItemListener { e ->
            if (e.stateChange != ItemEvent.SELECTED) {
                nameRadioButton!!.isEnabled = false
                finalRadioButton!!.isEnabled = false
                indexRadioButton!!.isEnabled = false
                enumLabel!!.isEnabled = false
            } else {
                nameRadioButton!!.isEnabled = true
                finalRadioButton!!.isEnabled = true
                indexRadioButton!!.isEnabled = true
                enumLabel!!.isEnabled = true
            }
        }
    }

    override fun doOKAction() {
        javaItem.clear()
        javaDocItem.clear()
        enumItem.clear()
        for (index in 0 until javaCheckBoxList!!.model.size) {
            val item: JCheckBox = javaCheckBoxList!!.model.getElementAt(index) as JCheckBox
            if (item.isSelected) {
                val advancedSetting = JavaAdvancedSetting.getCodeByText(item.text)!!
                javaItem.add(advancedSetting.code)
            }
        }
        for (index in 0 until javaDocCheckBoxList!!.model.size) {
            val item: JCheckBox = javaDocCheckBoxList!!.model.getElementAt(index) as JCheckBox
            if (item.isSelected) {
                val advancedSetting = JavaDocAdvancedSetting.getCodeByText(item.text)!!
                javaDocItem.add(advancedSetting.code)
            }
        }
        if (enumCheckBox!!.isSelected) {
            if (nameRadioButton!!.isSelected) {
                val advancedSetting = EnumAdvancedSetting.getCodeByText(nameRadioButton!!.text)!!
                enumItem.add(advancedSetting.code)
            }
            if (finalRadioButton!!.isSelected) {
                val advancedSetting = EnumAdvancedSetting.getCodeByText(finalRadioButton!!.text)!!
                enumItem.add(advancedSetting.code)
            }
            if (indexRadioButton!!.isSelected) {
                val advancedSetting = EnumAdvancedSetting.getCodeByText(indexRadioButton!!.text)!!
                enumItem.add(advancedSetting.code)
            }
        }
        super.doOKAction()
    }

    /**
     * Builds the dialog's component tree.
     *
     * @noinspection ALL
     */
    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.layout = GridLayoutManager(3, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.preferredSize = Dimension(600, 500)
        javaPanel = JPanel()
        javaPanel!!.layout = GridLayoutManager(3, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(
            javaPanel, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        javaCheckBoxList = CheckBoxList()
        javaPanel!!.add(
            javaCheckBoxList, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        enumPanel = JPanel()
        enumPanel!!.layout = GridLayoutManager(2, 4, Insets(0, 24, 0, 0), -1, -1, false, false)
        javaPanel!!.add(
            enumPanel, GridConstraints(
                2,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        enumLabel = JLabel()
        enumLabel!!.text = ""
        enumPanel!!.add(
            enumLabel!!, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null,
                0,
                false
            )
        )
        val spacer1 = Spacer()
        enumPanel!!.add(
            spacer1, GridConstraints(
                0,
                1,
                1,
                2,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null,
                null,
                null,
                0,
                false
            )
        )
        nameRadioButton = JRadioButton()
        nameRadioButton!!.text = ""
        enumPanel!!.add(
            nameRadioButton!!, GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null,
                0,
                false
            )
        )
        finalRadioButton = JRadioButton()
        finalRadioButton!!.text = ""
        enumPanel!!.add(
            finalRadioButton!!, GridConstraints(
                1,
                1,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null,
                0,
                false
            )
        )
        indexRadioButton = JRadioButton()
        indexRadioButton!!.text = ""
        enumPanel!!.add(
            indexRadioButton!!, GridConstraints(
                1,
                2,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null,
                0,
                false
            )
        )
        val spacer2 = Spacer()
        enumPanel!!.add(
            spacer2, GridConstraints(
                1,
                3,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null,
                null,
                null,
                0,
                false
            )
        )
        enumCheckboxPanel = JPanel()
        enumCheckboxPanel!!.layout = GridLayoutManager(1, 1, Insets(0, 1, 0, 0), -1, -1, false, false)
        javaPanel!!.add(
            enumCheckboxPanel, GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        enumCheckBox = JCheckBox()
        enumCheckBox!!.text = ""
        enumCheckboxPanel!!.add(
            enumCheckBox!!, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null,
                0,
                false
            )
        )
        javaDocPanel = JPanel()
        javaDocPanel!!.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(
            javaDocPanel, GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        javaDocCheckBoxList = CheckBoxList()
        javaDocPanel!!.add(
            javaDocCheckBoxList, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        val spacer3 = Spacer()
        rootPanel!!.add(
            spacer3, GridConstraints(
                2,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
    }

    /**
     * @noinspection ALL
     */
    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }
}
