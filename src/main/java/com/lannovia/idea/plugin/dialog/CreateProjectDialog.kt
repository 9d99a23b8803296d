package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.api.account.AddProjectDTO
import com.lannovia.idea.plugin.api.account.AuthorityEnum
import com.lannovia.idea.plugin.api.account.LanguageEnum
import com.lannovia.idea.swing.selected
import java.awt.Dimension
import java.awt.Insets
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * 新增项目信息
 */
class CreateProjectDialog(private val teamName: String, private val teamId: String, private val bool: Boolean) : DialogWrapper(true) {
    private var rootPanel: JPanel? = null
    private var teamPanel: JPanel? = null
    private var teamLabel: JLabel? = null
    private var teamTextField: JTextField? = null
    private var projectPanel: JPanel? = null
    private var projectLabel: JLabel? = null
    private var projectTextField: JTextField? = null
    private var authorityPanel: JPanel? = null
    private var authorityLabel: JLabel? = null
    private var authorityComboBox: JComboBox<AuthorityEnum>? = null
    private var languagePanel: JPanel? = null
    private var languageLabel: JLabel? = null
    private var languageComboBox: JComboBox<LanguageEnum>? = null

    // 对话框结果
    var addProjectDto: AddProjectDTO? = null

    init {
        setupUI()
        initText()
        initVisible()
        title = "新建HTTP项目"
        initAuthAndLang()
        initModelJTextField()
        initDto()
        init()
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    private fun initDto() {
        addProjectDto = AddProjectDTO(teamId, "", null, "")
    }

    private fun initModelJTextField() {
        projectTextField!!.addFocusListener(object : FocusListener {
            override fun focusGained(e: FocusEvent) {
                flagIsOkEnable()
            }

            override fun focusLost(e: FocusEvent) {
                flagIsOkEnable()
            }
        });
        projectTextField!!.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun removeUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun changedUpdate(e: DocumentEvent) {}
        });
    }

    private fun initAuthAndLang() {
        authorityComboBox!!.model = DefaultComboBoxModel(AuthorityEnum.values())
        languageComboBox!!.model = DefaultComboBoxModel(LanguageEnum.values())
    }

    /**
     * 初始化文本
     */
    private fun initText() {
        teamLabel!!.text = MyBundle.message("app.setting.CreateProjectDialog.teamLabel.text");
        projectLabel!!.text = MyBundle.message("app.setting.CreateProjectDialog.projectLabel.text");
        authorityLabel!!.text = MyBundle.message("app.setting.CreateProjectDialog.authorityLabel.text");
        languageLabel!!.text = MyBundle.message("app.setting.CreateProjectDialog.languageLabel.text");
        teamTextField!!.text = teamName
        teamTextField!!.isEnabled = false
    }

    /**
     * 初始化属性
     */
    private fun initVisible() {
        teamPanel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.teamPanel.isVisible").toBoolean()
        teamLabel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.teamLabel.isVisible").toBoolean()
        teamTextField!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.teamTextField.isVisible").toBoolean()
        projectPanel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.projectPanel.isVisible").toBoolean()
        projectLabel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.projectLabel.isVisible").toBoolean()
        projectTextField!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.projectTextField.isVisible").toBoolean()
        authorityPanel!!.isVisible = bool
        authorityLabel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.authorityLabel.isVisible").toBoolean()
        authorityComboBox!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.authorityComboBox.isVisible").toBoolean()
        languagePanel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.languagePanel.isVisible").toBoolean()
        languageLabel!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.languageLabel.isVisible").toBoolean()
        languageComboBox!!.isVisible = MyBundle.message("app.setting.CreateProjectDialog.languageComboBox.isVisible").toBoolean()
        isOKActionEnabled = MyBundle.message("app.setting.CreateProjectDialog.isOKActionEnabled.isVisible").toBoolean()
    }

    private fun flagIsOkEnable() {
        isOKActionEnabled = projectTextField!!.text.isNotEmpty()
    }

    override fun doOKAction() {
        addProjectDto!!.projectName = projectTextField!!.text
        addProjectDto!!.auth = if (bool) {
            (authorityComboBox!!.selected() as AuthorityEnum).desc
        } else {
            null
        }
        addProjectDto!!.lang = (languageComboBox!!.selected() as LanguageEnum).code
        super.doOKAction()
    }

    /**
     * Builds the dialog's components and layout.
     */
    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.layout = GridLayoutManager(5, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.preferredSize = Dimension(400, 400)
        teamPanel = JPanel()
        teamPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(teamPanel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false))
        teamLabel = JLabel()
        teamLabel!!.text = ""
        teamPanel!!.add(teamLabel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
        teamTextField = JTextField()
        teamPanel!!.add(teamTextField, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, Dimension(150, -1), null, 0, false))
        val spacer1 = Spacer()
        rootPanel!!.add(spacer1, GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false))
        projectPanel = JPanel()
        projectPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(projectPanel, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false))
        projectLabel = JLabel()
        projectLabel!!.text = ""
        projectPanel!!.add(projectLabel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
        projectTextField = JTextField()
        projectPanel!!.add(projectTextField, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, Dimension(150, -1), null, 0, false))
        authorityPanel = JPanel()
        authorityPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(authorityPanel, GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false))
        authorityLabel = JLabel()
        authorityLabel!!.text = ""
        authorityPanel!!.add(authorityLabel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
        val _authorityComboBox: JComboBox<AuthorityEnum> = JComboBox()
        authorityComboBox = _authorityComboBox
        authorityPanel!!.add(_authorityComboBox, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
        languagePanel = JPanel()
        languagePanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel!!.add(languagePanel, GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false))
        languageLabel = JLabel()
        languageLabel!!.text = ""
        languagePanel!!.add(languageLabel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
        val _languageComboBox: JComboBox<LanguageEnum> = JComboBox()
        languageComboBox = _languageComboBox
        languagePanel!!.add(_languageComboBox, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false))
    }

    /**
     * @noinspection ALL
     */
    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }

}
