package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.ui.Gray
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.idea.plugin.api.account.GenericsType
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.api.account.TableName
import com.lannovia.idea.plugin.api.account.TreeNode
import com.lannovia.idea.plugin.api.account.WithoutPackage
import com.lannovia.idea.plugin.api.account.createTable
import com.lannovia.idea.plugin.configurable.AbstractEasyApiSettingGUI
import com.lannovia.idea.plugin.settings.ApiApiOverwriteMode
import com.lannovia.idea.plugin.settings.ApiParamConversionMode
import com.lannovia.idea.plugin.settings.ApiSchemaOverwriteMode
import com.lannovia.idea.plugin.settings.AppDataSchemaGroupByMode
import com.lannovia.idea.plugin.settings.InterfaceChangeMode
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.Settings
import com.lannovia.idea.plugin.settings.helper.RecommendConfigLoader
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import com.lannovia.idea.swing.selected
import com.lannovia.intellij.context.ActionContext
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Insets
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Locale
import javax.swing.ButtonGroup
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.ListSelectionModel
import javax.swing.SwingConstants
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.event.MouseInputAdapter
import javax.swing.plaf.FontUIResource
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableModel
import javax.swing.table.TableRowSorter
import javax.swing.text.StyleContext
import javax.swing.tree.DefaultTreeModel

class AccountGUI : AbstractEasyApiSettingGUI() {

    @Inject
    private lateinit var actionContext: ActionContext

    @Inject
    lateinit var settingBinder: SettingBinder

    @Inject(optional = true)
    var myProject: Project? = null

    override fun onCreate() {
        try {
            initText()
            initVisible()
            initIconJLabel()
            projectIconDescJLabel()
            initButtonGroup()
            initSameInterface()
            initModelJTextField()
            verifyJButtonListener()
            settingButton()
            initTable()
        } catch (e: Exception) {

        }
    }

    private fun initText() {
        iDCardPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.accountConfigurable.accountPanel.title"))
        conflictHandlerPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.accountConfigurable.conflictHandlerPanel.title"))
        docJPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.accountConfigurable.docJPanel.title"))

        apiServerJLabel!!.text = MyBundle.message("app.setting.accountConfigurable.apiServerJLabel.text")
        privateDeploymentJB!!.text = MyBundle.message("app.setting.accountConfigurable.privateDeploymentJB.text")
        defaultJB!!.text = MyBundle.message("app.setting.accountConfigurable.defaultJB.text")
        apiAccessTokenJLabel!!.text = MyBundle.message("app.setting.accountConfigurable.apiAccessTokenJLabel.text")
        apiDescJLabel!!.text = MyBundle.message("app.setting.accountConfigurable.apiDescJLabel.text")
        learnMoreJLabel!!.text = "<html>" + MyBundle.message("app.setting.accountConfigurable.learnMoreJLabel.text") + "</html>"
        verifyJButton!!.text = MyBundle.message("app.setting.accountConfigurable.verifyJButton.text")

        projectPanel!!.border = CreateCustomTitledBorder.createTitledBorder(MyBundle.message("app.setting.accountConfigurable.projectPanel.title"))
        delLabel!!.icon = AllIcons.General.Remove
        addLabel!!.icon = AllIcons.General.Add
        editLabel!!.icon = AllIcons.Actions.Edit
        textEditJLabel!!.text = "<html>" + MyBundle.message("app.setting.accountConfigurable.textEditJLabel.text") + "</html>"
        projectDesc!!.text = MyBundle.message("app.setting.accountConfigurable.projectDesc.text")
        projectIconDesc!!.text = MyBundle.message("app.setting.accountConfigurable.projectIconDesc.text")

        sameInterfaceDesc!!.text = MyBundle.message("app.setting.accountConfigurable.sameInterfaceDesc.text")
        sameInterfaceLastDesc!!.text = MyBundle.message("app.setting.accountConfigurable.sameInterfaceLastDesc.text")

        sameModelDesc!!.text = MyBundle.message("app.setting.accountConfigurable.sameModelDesc.text")
        sameModelLastDesc!!.text = MyBundle.message("app.setting.accountConfigurable.sameModelLastDesc.text")
        interfaceChangeDesc!!.text = MyBundle.message("app.setting.accountConfigurable.interfaceChangeDesc.text")

        paramNameJLabel!!.text = MyBundle.message("app.setting.accountConfigurable.paramNameJLabel.text")
        requestJLabel!!.text = MyBundle.message("app.setting.accountConfigurable.requestJLabel.text")
        paramSortLabel!!.text = MyBundle.message("app.setting.accountConfigurable.paramSortLabel.text")
        sonSortLabel!!.text = MyBundle.message("app.setting.accountConfigurable.sonSortLabel.text")
        genericsLabel!!.text = MyBundle.message("app.setting.accountConfigurable.genericsLabel.text")
        withoutPackageLabel!!.text = MyBundle.message("app.setting.accountConfigurable.withoutPackageLabel.text")
    }

    private fun initVisible() {
        accountPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.accountPanel.isVisible").toBoolean()
        apiServerJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiServerJLabel.isVisible").toBoolean()
        privateDeploymentJB!!.isVisible = MyBundle.message("app.setting.accountConfigurable.privateDeploymentJB.isVisible").toBoolean()
        defaultJB!!.isVisible = MyBundle.message("app.setting.accountConfigurable.defaultJB.isVisible").toBoolean()
        apiAccessTokenJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiAccessTokenJLabel.isVisible").toBoolean()
        apiDescJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiDescJLabel.isVisible").toBoolean()
        apiAccessTokenJText!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiAccessTokenJText.isVisible").toBoolean()
        learnMoreJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.learnMoreJLabel.isVisible").toBoolean()
        verifyJButton!!.isVisible = MyBundle.message("app.setting.accountConfigurable.verifyJButton.isVisible").toBoolean()

        projectPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.projectPanel.isVisible").toBoolean()
        addLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.addButton.isVisible").toBoolean()
        delLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.delButton.isVisible").toBoolean()
        editLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.editButton.isVisible").toBoolean()
        addressField!!.isVisible = MyBundle.message("app.setting.accountConfigurable.addressField.isVisible").toBoolean()
        resJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.resJLabel.isVisible").toBoolean()
        textEditJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.textEditJLabel.isVisible").toBoolean()
        apiServerPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiServerPanel.isVisible").toBoolean()
        apiAccessTokenPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.apiAccessTokenPanel.isVisible").toBoolean()
        buttonPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.buttonPanel.isVisible").toBoolean()
        projectJScorll!!.isVisible = MyBundle.message("app.setting.accountConfigurable.projectJScorll.isVisible").toBoolean()
        projectJScorll!!.isEnabled = false
        projectDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.projectDesc.isVisible").toBoolean()
        projectIconDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.projectIconDesc.isVisible").toBoolean()

        conflictHandlerPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.conflictHandlerPanel.isVisible").toBoolean()
        sameInterfacePanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameInterfacePanel.isVisible").toBoolean()
        sameInterfaceDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameInterfaceDesc.isVisible").toBoolean()
        sameInterfaceCombox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameInterfaceComboBox.isVisible").toBoolean()
        sameInterfaceLastDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameInterfaceLastDesc.isVisible").toBoolean()

        sameModelPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameModelPanel.isVisible").toBoolean()
        sameModelDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameModelDesc.isVisible").toBoolean()
        sameModelLastDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sameModelLastDesc.isVisible").toBoolean()
        interfaceChangePanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.interfaceChangePanel.isVisible").toBoolean()
        interfaceChangeDesc!!.isVisible = MyBundle.message("app.setting.accountConfigurable.interfaceChangeDesc.isVisible").toBoolean()

        paramNamePanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramNamePanel.isVisible").toBoolean()
        paramNameJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramNameJLabel.isVisible").toBoolean()
        paramNameComboBox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramNameComboBox.isVisible").toBoolean()

        modelGroupByRequestPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.modelGroupByRequestPanel.isVisible").toBoolean()
        requestJLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.requestJLabel.isVisible").toBoolean()
        requestCombox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.requestComboBox.isVisible").toBoolean()
        docJPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.docJPanel.isVisible").toBoolean()

        paramSortPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramSortPanel.isVisible").toBoolean()
        paramSortLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramSortLabel.isVisible").toBoolean()
        paramSortComboBox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.paramSortComboBox.isVisible").toBoolean()

        sonSortPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sonSortPanel.isVisible").toBoolean()
        sonSortLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sonSortLabel.isVisible").toBoolean()
        sonSortComboBox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.sonSortComboBox.isVisible").toBoolean()

        genericsPanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.genericsPanel.isVisible").toBoolean()
        withoutPackagePanel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.withoutPackagePanel.isVisible").toBoolean()
        genericsLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.genericsLabel.isVisible").toBoolean()
        withoutPackageLabel!!.isVisible = MyBundle.message("app.setting.accountConfigurable.withoutPackageLabel.isVisible").toBoolean()
        genericsComboBox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.genericsComboBox.isVisible").toBoolean()
        withoutPackageComboBox!!.isVisible = MyBundle.message("app.setting.accountConfigurable.withoutPackageComboBox.isVisible").toBoolean()
    }

    override fun setSettings(settings: Settings) {
        super.setSettings(settings)
        if (settings.accountTypeButton) {
            privateDeploymentJB!!.isSelected = true
        } else {
            defaultJB!!.isSelected = true
        }
        addressField!!.text = settings.apiServer
        //兼容旧版本
        if (settings.apiServer == MyBundle.message("app.setting.easyApiConfigurable.form.apiServerOld")) {
            addressField!!.text = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")
        }
        if (addressField!!.text != MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")) {
            privateDeploymentJB!!.isSelected = true
            addressField!!.isEnabled = true
            settings.accountTypeButton = true
        } else {
            defaultJB!!.isSelected = true
            addressField!!.isEnabled = false
            settings.accountTypeButton = false
        }
        apiAccessTokenJText!!.text = settings.apiAccessToken
        setSettingsHandlerTableData(settings)

        sameInterfaceCombox!!.selectedItem = settings.apiApiOverwriteMode
        sameModelCombox!!.selectedItem = settings.appSchemaOverwriteMode
        interfaceChangeCombox!!.selectedItem = if(settings.apiSyncFolder) {
            InterfaceChangeMode.CHANGE
        }else{
            InterfaceChangeMode.NO_CHANGE
        }
        paramNameComboBox!!.selectedItem = settings.apiParamConversionMode
        requestCombox!!.selectedItem = if (settings.apiDataSchemaGroupByRequest) {
            AppDataSchemaGroupByMode.Request
        } else {
            AppDataSchemaGroupByMode.Module
        }
        settings.treeNodes?.apply {
            val deserializeObj = XmlSerializer.deserializeObj<Any>(this)
            treeNodes = deserializeObj as MutableMap<String, TreeNode>?
        }

        settings.treeNodesJTree?.apply {
            val deserializeObj = XmlSerializer.deserializeObj<Any>(this)
            treeNodesJTree = deserializeObj as DefaultTreeModel?
        }

        paramSortComboBox!!.selectedItem = settings.paramSortComboBox
        sonSortComboBox!!.selectedItem = settings.sonSortComboBox
        genericsComboBox!!.selectedItem = settings.genericsComboBox
        withoutPackageComboBox!!.selectedItem = settings.withoutPackage
    }

    private fun setSettingsHandlerTableData(settings: Settings?) {
        if (settings == null) {
            return
        }
        createTable(projectJTable!!)
        var list = arrayOf<Any>()
        settings.apiProjectIds.forEach {
            val deserializeObj = XmlSerializer.deserializeObj<Any>(it)!!
            list += deserializeObj
        }
        if (list.isEmpty()) {
            val hiddenRow = ProjectAndModule(
                false,
                "hidden",
                "hiddenId",
                "projectFolder",
                "pathBefore",
                "projectFolderId",
                "projectName"
            )
            val model = projectJTable!!.model as DefaultTableModel
            model.addRow(hiddenRow.selectAllData())
        } else {
            list.forEach {
                it as ProjectAndModule
                val model = projectJTable!!.model as DefaultTableModel
                model.addRow(it.selectAllData())
            }
        }
    }

    override fun readSettings(settings: Settings) {
        settings.accountTypeButton = privateDeploymentJB!!.isSelected
        settings.apiServer = addressField!!.text.trim()
        settings.apiAccessToken = apiAccessTokenJText!!.text.trim()
        readSettingsHandlerTableData(settings)
        settings.apiApiOverwriteMode = selected(sameInterfaceCombox!!)
            ?: ApiApiOverwriteMode.Merge
        settings.appSchemaOverwriteMode = selected(sameModelCombox!!)
            ?: ApiSchemaOverwriteMode.Merge
        settings.apiSyncFolder= if(selected(interfaceChangeCombox!!) != null){
            selected(interfaceChangeCombox!!)!!.value
        }else{
            InterfaceChangeMode.CHANGE.value
        }
        settings.apiParamConversionMode = selected(paramNameComboBox!!)
            ?: ApiParamConversionMode.OriginalSample
        settings.apiDataSchemaGroupByRequest = selected(requestCombox!!) != AppDataSchemaGroupByMode.Module
        settings.paramSortComboBox = selected(paramSortComboBox!!) as ParamSort? ?: ParamSort.INVARIABILITY
        settings.sonSortComboBox = selected(sonSortComboBox!!) as SonSort? ?: SonSort.INVARIABILITY
        settings.genericsComboBox = selected(genericsComboBox!!) as GenericsType? ?: GenericsType.RT
        settings.withoutPackage = selected(withoutPackageComboBox!!) as WithoutPackage? ?: WithoutPackage.SIMPLE_CLASS_NAME
        ParamSort.getAllCodes().forEach {
            settings.recommendConfigs = RecommendConfigLoader.removeSelectedConfig(settings.recommendConfigs, arrayOf(it))
        }
        SonSort.getAllCodes().forEach {
            settings.recommendConfigs = RecommendConfigLoader.removeSelectedConfig(settings.recommendConfigs, arrayOf(it))
        }
        GenericsType.getAllCodes().forEach {
            settings.recommendConfigs = RecommendConfigLoader.removeSelectedConfig(settings.recommendConfigs, arrayOf(it))
        }
        WithoutPackage.getAllCodes().forEach {
            settings.recommendConfigs = RecommendConfigLoader.removeSelectedConfig(settings.recommendConfigs, arrayOf(it))
        }
        settings.recommendConfigs = RecommendConfigLoader.addSelectedConfig(settings.recommendConfigs, arrayOf((selected(paramSortComboBox!!) as ParamSort).code))
        settings.recommendConfigs = RecommendConfigLoader.addSelectedConfig(settings.recommendConfigs, arrayOf((selected(sonSortComboBox!!) as SonSort).code))
        settings.recommendConfigs = RecommendConfigLoader.addSelectedConfig(settings.recommendConfigs, arrayOf((selected(genericsComboBox!!) as GenericsType).code))
        settings.recommendConfigs = RecommendConfigLoader.addSelectedConfig(settings.recommendConfigs, arrayOf((selected(withoutPackageComboBox!!) as WithoutPackage).code))
        treeNodes?.apply {
            settings.treeNodes = XmlSerializer.serializeObj(this)
        }
        treeNodesJTree?.apply {
            settings.treeNodesJTree = XmlSerializer.serializeObj(this)
        }
    }

    private fun readSettingsHandlerTableData(settings: Settings) {
        val tableModel = projectJTable!!.model as DefaultTableModel
        val rows = tableModel.rowCount
        var apiProjectIds = arrayOf<String>()
        for (i in 0 until rows) {
            val moduleStatusId = tableModel.findColumn(TableName.ENABLE.desc)
            val moduleModuleId = tableModel.findColumn(TableName.MODULE_ID.desc)
            val projectNameId = tableModel.findColumn(TableName.PROJECT_NAME.desc)
            val projectFolderId = tableModel.findColumn(TableName.PROJECT_FOLDER.desc)
            val schemaFolderId = tableModel.findColumn(TableName.SCHEMA_FOLDER.desc)
            val pathBeforeId = tableModel.findColumn(TableName.PATH_BEFORE.desc)
            val projectFolderIdId = tableModel.findColumn(TableName.PROJECT_FOLDER_ID.desc)
            val projectIdId = tableModel.findColumn(TableName.PROJECT_ID.desc)
            val schemaId = tableModel.findColumn(TableName.SCHEMA_ID.desc)
            val m = ProjectAndModule(
                enable = tableModel.getValueAt(i, moduleStatusId).toString().toBoolean(),
                moduleId = tableModel.getValueAt(i, moduleModuleId).toString(),
                projectName = tableModel.getValueAt(i, projectNameId).toString(),
                projectFolder = tableModel.getValueAt(i, projectFolderId).toString(),
                schemaFolder = tableModel.getValueAt(i, schemaFolderId).toString(),
                pathBefore = tableModel.getValueAt(i, pathBeforeId).toString(),
                projectFolderId = tableModel.getValueAt(i, projectFolderIdId).toString(),
                projectId = tableModel.getValueAt(i, projectIdId).toString(),
                schemaId = tableModel.getValueAt(i, schemaId).toString()
            )
            apiProjectIds = apiProjectIds.plus(XmlSerializer.serializeObj(m)!!)
        }
        settings.apiProjectIds = apiProjectIds
    }

    override fun getRootPanel(): JComponent? {
        return rootPanel
    }

    /**
     * 按钮操作
     */
    private fun settingButton() {
        addLabel!!.isOpaque = true
        delLabel!!.isOpaque = true
        editLabel!!.isOpaque = true
        addLabel!!.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                try {
                    if (!jLabelBoolean) {
                        addItem()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun mouseEntered(e: MouseEvent) {
                addLabel!!.background = if (IsDarkTheme.isDarkTheme()) {
                    Gray._68
                } else {
                    Gray._218
                }
                addLabel!!.repaint()
            }

            override fun mouseExited(e: MouseEvent) {
                addLabel!!.background = null
                addLabel!!.repaint()
            }
        })
        delLabel!!.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                try {
                    delItem()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun mouseEntered(e: MouseEvent) {
                delLabel!!.background = if (IsDarkTheme.isDarkTheme()) {
                    Gray._68
                } else {
                    Gray._218
                }
            }

            override fun mouseExited(e: MouseEvent) {
                delLabel!!.background = null
            }
        })
        editLabel!!.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                try {
                    editItem()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun mouseEntered(e: MouseEvent) {
                editLabel!!.background = if (IsDarkTheme.isDarkTheme()) {
                    Gray._68
                } else {
                    Gray._218
                }
            }

            override fun mouseExited(e: MouseEvent) {
                editLabel!!.background = null
            }
        })
    }

    private fun verifyJButtonListener() {
        verifyJButton!!.addActionListener {
            verifyJButton!!.text = MyBundle.message("app.setting.accountConfigurable.inVerifyJButton.text")
            resJLabel!!.text = ""
            verifyJButton!!.isEnabled = false
            jLabelBoolean = true
            tokenResListener()
        }
    }

    /**
     * 输入监听
     */
    private fun initModelJTextField() {
        addressField!!.addFocusListener(object : FocusListener {
            override fun focusGained(e: FocusEvent) {
                flagIsOkEnable()
            }

            override fun focusLost(e: FocusEvent) {
                flagIsOkEnable()
            }
        })
        addressField!!.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun removeUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun changedUpdate(e: DocumentEvent) {
            }
        })
        apiAccessTokenJText!!.addFocusListener(object : FocusListener {
            override fun focusGained(e: FocusEvent) {
                flagIsOkEnable()
            }

            override fun focusLost(e: FocusEvent) {
                flagIsOkEnable()
            }
        })
        apiAccessTokenJText!!.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun removeUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun changedUpdate(e: DocumentEvent) {
            }
        })
    }

    private fun flagIsOkEnable() {
        verifyJButton!!.isEnabled = addressField!!.text.isNotBlank() && apiAccessTokenJText!!.text.isNotBlank()
    }

    private fun initSameInterface() {
        sameInterfaceCombox!!.model = DefaultComboBoxModel(ApiApiOverwriteMode.values())

        sameModelCombox!!.model = DefaultComboBoxModel(ApiSchemaOverwriteMode.values())

        interfaceChangeCombox!!.model = DefaultComboBoxModel(InterfaceChangeMode.values())

        paramNameComboBox!!.model = DefaultComboBoxModel(ApiParamConversionMode.values())

        requestCombox!!.model = DefaultComboBoxModel(AppDataSchemaGroupByMode.values())

        paramSortComboBox!!.model = DefaultComboBoxModel(ParamSort.values())

        sonSortComboBox!!.model = DefaultComboBoxModel(SonSort.values())

        genericsComboBox!!.model = DefaultComboBoxModel(GenericsType.values())

        withoutPackageComboBox!!.model = DefaultComboBoxModel(WithoutPackage.values())
    }

    /**
     * 设置“了解更多”链接标签
     */
    private fun initIconJLabel() {
        learnMoreJLabel!!.icon = MyIcons.external_link_arrowLogo
        learnMoreJLabel!!.horizontalAlignment = SwingConstants.CENTER
        learnMoreJLabel!!.horizontalTextPosition = SwingConstants.LEFT
        learnMoreJLabel!!.verticalTextPosition = SwingConstants.CENTER
        learnMoreJLabel!!.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent?) {
                BrowserUtil.browse(MyBundle.message("app.setting.easyApiConfigurable.learnMore.tokenUrl"))
            }

            override fun mouseEntered(e: MouseEvent?) {
                learnMoreJLabel!!.text = "<html><u>" + MyBundle.message("app.setting.accountConfigurable.learnMoreJLabel.text") + "</font></u></html>"
            }

            override fun mouseExited(e: MouseEvent?) {
                learnMoreJLabel!!.text = "<html>" + MyBundle.message("app.setting.accountConfigurable.learnMoreJLabel.text") + "</html>"
            }
        })
        learnMoreJLabel!!.cursor = Cursor(Cursor.HAND_CURSOR)
    }

    private fun projectIconDescJLabel() {
        projectIconDesc!!.icon = MyIcons.external_link_arrowLogo
        projectIconDesc!!.horizontalAlignment = SwingConstants.CENTER
        projectIconDesc!!.horizontalTextPosition = SwingConstants.LEFT
        projectIconDesc!!.verticalTextPosition = SwingConstants.CENTER
        projectIconDesc!!.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent?) {
                BrowserUtil.browse(MyBundle.message("app.setting.easyApiConfigurable.learnMore.tokenUrl"))
            }

            override fun mouseEntered(e: MouseEvent?) {
                projectIconDesc!!.text = "<html><u>" + MyBundle.message("app.setting.accountConfigurable.projectIconDesc.text") + "</font></u></html>"
            }

            override fun mouseExited(e: MouseEvent?) {
                projectIconDesc!!.text = "<html>" + MyBundle.message("app.setting.accountConfigurable.projectIconDesc.text") + "</html>"
            }
        })
        projectIconDesc!!.cursor = Cursor(Cursor.HAND_CURSOR)
    }

    private fun initButtonGroup() {
        val buttonGroup = ButtonGroup()
        buttonGroup.add(privateDeploymentJB)
        buttonGroup.add(defaultJB)
        defaultJB!!.isSelected = true
        defaultJB!!.addActionListener {
            defaultJBItemListener()
        }
        privateDeploymentJB!!.addActionListener {
            privateDeploymentJBItemListener()
        }
        addressField!!.isEnabled = false
    }

    private fun initTable() {
        val columnNames = TableName.values()
        val model = ColumnTableModel(columnNames)
        val headerRenderer = DefaultTableCellRenderer()
        headerRenderer.horizontalAlignment = SwingConstants.LEFT
        projectJTable!!.tableHeader.reorderingAllowed = false
        projectJTable!!.tableHeader.defaultRenderer = headerRenderer
        projectJTable!!.model = model
        projectJTable!!.rowHeight = 25
        projectJTable!!.rowSelectionAllowed = true
        projectJTable!!.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
        filterRows()//排序
        projectJTable!!.addMouseListener(object : MouseInputAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                val index = projectJTable!!.columnAtPoint(e.point)
                if (index != 0 && e.clickCount >= 2) {
                    editItem()
                }
            }
        })
    }

    /**
     * 排序
     */
    private fun filterRows() {
        val model = projectJTable!!.model as DefaultTableModel
        val sorter1: TableRowSorter<DefaultTableModel> = TableRowSorter(model)
        sorter1.rowFilter = FilterRowsRowFilter()
        projectJTable!!.rowSorter = sorter1
    }

    /**
     * 自定义按钮
     */
    private fun privateDeploymentJBItemListener() {
        addressField!!.isEnabled = true
    }

    private fun defaultJBItemListener() {
        addressField!!.isEnabled = false
        addressField!!.text = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")
    }

    private fun tokenResListener() {
        val url: String = addressField!!.text
        val token: String = apiAccessTokenJText!!.text
        resJLabel!!.isVisible = true
        addressField!!.isEnabled = false
        apiAccessTokenJText!!.isEnabled = false
        defaultJB!!.isEnabled = false
        privateDeploymentJB!!.isEnabled = false

        val worker1 = TokenVerifyWorker(url, token, this)
        worker1.execute()
    }

    var treeNodes: MutableMap<String, TreeNode>? = null
    var treeNodesJTree: DefaultTreeModel? = null

    /**
     * 添加项目
     */
    private fun addItem() {
        //弹窗
        val accountAddDialogGUI = actionContext.instance(AccountAddDialogGUI::class)
        accountAddDialogGUI.acquireData(projectJTable!!.model as DefaultTableModel, null, null, "create", treeNodes, treeNodesJTree)
        accountAddDialogGUI.showAndGet()
        treeNodes = accountAddDialogGUI.treeNodes
        treeNodesJTree = accountAddDialogGUI.treeNodesJTree
    }

    /**
     * 删除
     */
    private fun delItem() {
        val selectedRows = projectJTable!!.selectedRows
        val m = projectJTable!!.model as DefaultTableModel
        var i = selectedRows.size - 1
        while (0 <= i--) {
            val selectedModelRow = projectJTable!!.convertRowIndexToModel(selectedRows[i + 1])
            m.removeRow(selectedModelRow)
        }
    }

    //校验令牌期间禁止弹出添加/编辑窗口
    var jLabelBoolean: Boolean = false

    /**
     * 编辑
     */
    private fun editItem() {
        if (jLabelBoolean) {
            return
        }
        val row = projectJTable!!.selectedRow
        if (row == -1) return
        val selectedModelRow = projectJTable!!.convertRowIndexToModel(row)
        val moduleNameTable = (projectJTable!!.model as DefaultTableModel).getValueAt(selectedModelRow, 1).toString()
        //弹窗
        val accountAddDialogGUI = actionContext.instance(AccountAddDialogGUI::class)
        accountAddDialogGUI.acquireData(projectJTable!!.model as DefaultTableModel, moduleNameTable, selectedModelRow, "edit", treeNodes, treeNodesJTree)
        accountAddDialogGUI.showAndGet()
        treeNodes = accountAddDialogGUI.treeNodes
        treeNodesJTree = accountAddDialogGUI.treeNodesJTree
    }

    private var rootPanel: JPanel? = null
    private var accountPanel: JPanel? = null
    private var iDCardPanel: JPanel? = null
    private var apiServerPanel: JPanel? = null
    private var apiServerJLabel: JLabel? = null
    var privateDeploymentJB: JRadioButton? = null
    var defaultJB: JRadioButton? = null
    var addressField: JTextField? = null
    private var apiAccessTokenPanel: JPanel? = null
    private var apiAccessTokenJLabel: JLabel? = null
    var apiAccessTokenJText: JTextField? = null
    private var apiDescJLabel: JLabel? = null
    private var learnMoreJLabel: JLabel? = null
    var verifyJButton: JButton? = null
    var resJLabel: JLabel? = null
    private var projectPanel: JPanel? = null
    private var buttonPanel: JPanel? = null
    private var addLabel: JLabel? = null
    private var delLabel: JLabel? = null
    private var editLabel: JLabel? = null
    private var textEditJLabel: JLabel? = null
    private var projectJScorll: JScrollPane? = null
    private var projectJTable: JTable? = null
    private var projectDesc: JLabel? = null
    private var projectIconDesc: JLabel? = null
    private var conflictHandlerPanel: JPanel? = null
    private var sameInterfacePanel: JPanel? = null
    private var sameInterfaceDesc: JLabel? = null
    private var sameInterfaceCombox: JComboBox<ApiApiOverwriteMode>? = null
    private var sameInterfaceLastDesc: JLabel? = null
    private var sameModelPanel: JPanel? = null
    private var sameModelDesc: JLabel? = null
    private var sameModelCombox: JComboBox<ApiSchemaOverwriteMode>? = null
    private var sameModelLastDesc: JLabel? = null
    private var interfaceChangePanel: JPanel? = null
    private var interfaceChangeDesc: JLabel? = null
    private var interfaceChangeCombox: JComboBox<InterfaceChangeMode>? = null
    private var docJPanel: JPanel? = null
    private var paramNamePanel: JPanel? = null
    private var paramNameJLabel: JLabel? = null
    private var paramNameComboBox: JComboBox<ApiParamConversionMode>? = null
    private var modelGroupByRequestPanel: JPanel? = null
    private var requestJLabel: JLabel? = null
    private var requestCombox: JComboBox<AppDataSchemaGroupByMode>? = null
    private var paramSortPanel: JPanel? = null
    private var paramSortLabel: JLabel? = null
    private var paramSortComboBox: JComboBox<ParamSort>? = null
    private var sonSortPanel: JPanel? = null
    private var sonSortLabel: JLabel? = null
    private var sonSortComboBox: JComboBox<SonSort>? = null
    private var genericsPanel: JPanel? = null
    private var genericsLabel: JLabel? = null
    private var genericsComboBox: JComboBox<GenericsType>? = null
    private var withoutPackagePanel: JPanel? = null
    private var withoutPackageLabel: JLabel? = null
    private var withoutPackageComboBox: JComboBox<WithoutPackage>? = null

    init {
        setupUI()
        treeNodes = LinkedHashMap()
    }

    private fun setupUI() {
        rootPanel = JPanel()
        rootPanel!!.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        accountPanel = JPanel()
        accountPanel!!.layout = GridLayoutManager(6, 1, Insets(0, 8, 0, 0), -1, -1)
        rootPanel!!.add(
                accountPanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        iDCardPanel = JPanel()
        iDCardPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1)
        accountPanel!!.add(
                iDCardPanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        apiServerPanel = JPanel()
        apiServerPanel!!.layout = GridLayoutManager(3, 3, Insets(8, 8, 8, 8), -1, -1)
        iDCardPanel!!.add(
                apiServerPanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        apiServerJLabel = JLabel()
        apiServerJLabel!!.text = ""
        apiServerPanel!!.add(
                apiServerJLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        val spacer1 = Spacer()
        apiServerPanel!!.add(
                spacer1, GridConstraints(
                0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        val panel1 = JPanel()
        panel1.layout = GridLayoutManager(1, 3, Insets(0, 0, 0, 0), -1, -1)
        apiServerPanel!!.add(
                panel1, GridConstraints(
                2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        val panel2 = JPanel()
        panel2.layout = GridLayoutManager(1, 4, Insets(0, 0, 0, 0), -1, -1)
        panel1.add(
                panel2, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        defaultJB = JRadioButton()
        defaultJB!!.text = ""
        panel2.add(
                defaultJB, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        privateDeploymentJB = JRadioButton()
        privateDeploymentJB!!.text = ""
        panel2.add(
                privateDeploymentJB, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        addressField = JTextField()
        panel2.add(
                addressField, GridConstraints(
                0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, Dimension(150, -1),
                null
        )
        )
        apiAccessTokenPanel = JPanel()
        apiAccessTokenPanel!!.layout = GridLayoutManager(4, 4, Insets(0, 8, 8, 8), -1, -1)
        iDCardPanel!!.add(
                apiAccessTokenPanel, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        apiAccessTokenJLabel = JLabel()
        apiAccessTokenJLabel!!.text = ""
        apiAccessTokenPanel!!.add(
                apiAccessTokenJLabel, GridConstraints(
                0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        val spacer2 = Spacer()
        apiAccessTokenPanel!!.add(
                spacer2, GridConstraints(
                0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        apiAccessTokenJText = JTextField()
        apiAccessTokenPanel!!.add(
                apiAccessTokenJText, GridConstraints(
                1, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, Dimension(150, -1),
                null
        )
        )
        apiDescJLabel = JLabel()
        var font = findFont(null, -1, 11, apiDescJLabel!!.font)
        if (font != null) {
            apiDescJLabel!!.font = font
        }
        apiDescJLabel!!.foreground = Color(-8355712)
        apiDescJLabel!!.text = ""
        apiAccessTokenPanel!!.add(
                apiDescJLabel, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, null, null, null
        )
        )
        learnMoreJLabel = JLabel()
        learnMoreJLabel!!.background = Color(-16747333)
        font = findFont(null, -1, 11, learnMoreJLabel!!.font)
        if (font != null) {
            learnMoreJLabel!!.font = font
        }
        learnMoreJLabel!!.foreground = Color(-16747333)
        learnMoreJLabel!!.text = ""
        apiAccessTokenPanel!!.add(
                learnMoreJLabel, GridConstraints(
                2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, 0, null, null, null
        )
        )
        val panel3 = JPanel()
        panel3.layout = GridLayoutManager(1, 3, Insets(0, 0, 0, 0), -1, -1)
        apiAccessTokenPanel!!.add(
                panel3, GridConstraints(
                3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        val spacer3 = Spacer()
        panel3.add(
                spacer3, GridConstraints(
                0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        resJLabel = JLabel()
        resJLabel!!.text = ""
        panel3.add(
                resJLabel, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        verifyJButton = JButton()
        verifyJButton!!.label = ""
        verifyJButton!!.text = ""
        panel3.add(
                verifyJButton, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        val spacer4 = Spacer()
        apiAccessTokenPanel!!.add(
                spacer4, GridConstraints(
                2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        projectPanel = JPanel()
        projectPanel!!.layout = GridLayoutManager(5, 4, Insets(0, 0, 0, 0), -1, -1)
        accountPanel!!.add(
                projectPanel, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, Dimension(-1, 250), null
        )
        )
        val spacer5 = Spacer()
        projectPanel!!.add(
                spacer5, GridConstraints(
                0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        buttonPanel = JPanel()
        buttonPanel!!.layout = GridLayoutManager(1, 5, Insets(8, 8, 0, 8), -1, -1)
        projectPanel!!.add(
                buttonPanel, GridConstraints(
                2, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        val spacer6 = Spacer()
        buttonPanel!!.add(
                spacer6, GridConstraints(
                0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        textEditJLabel = JLabel()
        textEditJLabel!!.background = Color(-16747333)
        textEditJLabel!!.foreground = Color(-16747333)
        textEditJLabel!!.text = ""
        buttonPanel!!.add(
                textEditJLabel, GridConstraints(
                0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        addLabel = JLabel()
        addLabel!!.text = ""
        buttonPanel!!.add(
                addLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        delLabel = JLabel()
        delLabel!!.text = ""
        buttonPanel!!.add(
                delLabel, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        editLabel = JLabel()
        editLabel!!.text = ""
        buttonPanel!!.add(
                editLabel, GridConstraints(
                0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        projectJScorll = JScrollPane()
        projectPanel!!.add(
                projectJScorll, GridConstraints(
                3, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null
        )
        )
        projectJTable = JTable()
        projectJTable!!.preferredScrollableViewportSize = Dimension(-1, 250)
        projectJScorll!!.setViewportView(projectJTable)
        projectDesc = JLabel()
        font = findFont(null, -1, 11, projectDesc!!.font)
        if (font != null) {
            projectDesc!!.font = font
        }
        projectDesc!!.foreground = Color(-8355712)
        projectDesc!!.text = ""
        projectPanel!!.add(
                projectDesc, GridConstraints(
                4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null
        )
        )
        projectIconDesc = JLabel()
        projectIconDesc!!.background = Color(-16747333)
        font = findFont(null, -1, 11, projectIconDesc!!.font)
        if (font != null) {
            projectIconDesc!!.font = font
        }
        projectIconDesc!!.foreground = Color(-16747333)
        projectIconDesc!!.text = ""
        projectPanel!!.add(
                projectIconDesc, GridConstraints(
                4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null
        )
        )
        val spacer7 = Spacer()
        projectPanel!!.add(
                spacer7, GridConstraints(
                4, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        conflictHandlerPanel = JPanel()
        conflictHandlerPanel!!.layout = GridLayoutManager(3, 1, Insets(10, 8, 10, 0), -1, -1)
        accountPanel!!.add(
                conflictHandlerPanel, GridConstraints(
                3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, Dimension(-1, 30), null
        )
        )
        sameModelPanel = JPanel()
        sameModelPanel!!.layout = GridLayoutManager(3, 1, Insets(0, 0, 0, 0), -1, -1)
        conflictHandlerPanel!!.add(
                sameModelPanel, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        val panel4 = JPanel()
        panel4.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        sameModelPanel!!.add(
                panel4, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameModelDesc = JLabel()
        sameModelDesc!!.text = ""
        panel4.add(
                sameModelDesc, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        val panel5 = JPanel()
        panel5.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        sameModelPanel!!.add(
                panel5, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameModelCombox = JComboBox()
        panel5.add(
                sameModelCombox, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer8 = Spacer()
        panel5.add(
                spacer8, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        val panel6 = JPanel()
        panel6.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        sameModelPanel!!.add(
                panel6, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameModelLastDesc = JLabel()
        font = findFont(null, -1, 11, sameModelLastDesc!!.font)
        if (font != null) {
            sameModelLastDesc!!.font = font
        }
        sameModelLastDesc!!.foreground = Color(-8355712)
        sameModelLastDesc!!.text = ""
        panel6.add(
                sameModelLastDesc, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )

        interfaceChangePanel = JPanel()
        interfaceChangePanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1)
        conflictHandlerPanel!!.add(
                interfaceChangePanel, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        var panel7 = JPanel()
        panel7.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        interfaceChangePanel!!.add(
                panel7, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        interfaceChangeDesc = JLabel()
        interfaceChangeDesc!!.text = ""
        panel7.add(
                interfaceChangeDesc, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        panel7 = JPanel()
        panel7.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        interfaceChangePanel!!.add(
                panel7, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        interfaceChangeCombox = JComboBox()
        panel7.add(
                interfaceChangeCombox, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer9 = Spacer()
        panel7.add(
                spacer9, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )


        sameInterfacePanel = JPanel()
        sameInterfacePanel!!.layout = GridLayoutManager(3, 1, Insets(0, 0, 0, 0), -1, -1)
        conflictHandlerPanel!!.add(
                sameInterfacePanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        val panel8 = JPanel()
        panel8.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        sameInterfacePanel!!.add(
                panel8, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameInterfaceDesc = JLabel()
        sameInterfaceDesc!!.text = ""
        panel8.add(
                sameInterfaceDesc, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        val panel9 = JPanel()
        panel9.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        sameInterfacePanel!!.add(
                panel9, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameInterfaceCombox = JComboBox()
        panel9.add(
                sameInterfaceCombox, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer10 = Spacer()
        panel9.add(
                spacer10, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )
        val panel10 = JPanel()
        panel10.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        sameInterfacePanel!!.add(
                panel10, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sameInterfaceLastDesc = JLabel()
        font = findFont(null, -1, 11, sameInterfaceLastDesc!!.font)
        if (font != null) {
            sameInterfaceLastDesc!!.font = font
        }
        sameInterfaceLastDesc!!.foreground = Color(-8355712)
        sameInterfaceLastDesc!!.text = ""
        panel10.add(
                sameInterfaceLastDesc, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )

        docJPanel = JPanel()
        docJPanel!!.layout = GridLayoutManager(6, 1, Insets(10, 8, 0, 0), -1, -1)
        accountPanel!!.add(
                docJPanel, GridConstraints(
                4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )

        paramNamePanel = JPanel()
        paramNamePanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                paramNamePanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        paramNameJLabel = JLabel()
        paramNameJLabel!!.text = ""
        paramNamePanel!!.add(
                paramNameJLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        paramNameComboBox = JComboBox()
        paramNamePanel!!.add(
                paramNameComboBox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer11 = Spacer()
        paramNamePanel!!.add(
                spacer11, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )

        modelGroupByRequestPanel = JPanel()
        modelGroupByRequestPanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                modelGroupByRequestPanel, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        requestJLabel = JLabel()
        requestJLabel!!.text = ""
        modelGroupByRequestPanel!!.add(
                requestJLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        requestCombox = JComboBox()
        modelGroupByRequestPanel!!.add(
                requestCombox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer12 = Spacer()
        modelGroupByRequestPanel!!.add(
                spacer12, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )

        paramSortPanel = JPanel()
        paramSortPanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                paramSortPanel, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        paramSortLabel = JLabel()
        paramSortLabel!!.text = ""
        paramSortPanel!!.add(
                paramSortLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
        )
        )
        paramSortComboBox = JComboBox<ParamSort>()
        paramSortPanel!!.add(
                paramSortComboBox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer13 = Spacer() // 添加间距组件
        paramSortPanel!!.add(
                spacer13, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null
        )
        )

        sonSortPanel = JPanel()
        sonSortPanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                sonSortPanel, GridConstraints(
                3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        sonSortLabel = JLabel()
        sonSortLabel!!.text = ""
        sonSortPanel!!.add(
                sonSortLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null
        )
        )
        sonSortComboBox = JComboBox<SonSort>()
        sonSortPanel!!.add(
                sonSortComboBox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer14 = Spacer() // 添加间距组件
        sonSortPanel!!.add(
                spacer14, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null
        )
        )

        genericsPanel = JPanel()
        genericsPanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                genericsPanel, GridConstraints(
                4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        genericsLabel = JLabel()
        genericsLabel!!.text = ""
        genericsPanel!!.add(
                genericsLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null
        )
        )
        genericsComboBox = JComboBox<GenericsType>()
        genericsPanel!!.add(
                genericsComboBox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(256, -1), null
        )
        )
        val spacer15 = Spacer() // 添加间距组件
        genericsPanel!!.add(
                spacer15, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null
        )
        )

        withoutPackagePanel = JPanel()
        withoutPackagePanel!!.layout = GridLayoutManager(2, 2, Insets(0, 0, 0, 0), -1, -1)
        docJPanel!!.add(
                withoutPackagePanel, GridConstraints(
                5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null
        )
        )
        withoutPackageLabel = JLabel()
        withoutPackageLabel!!.text = ""
        withoutPackagePanel!!.add(
                withoutPackageLabel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null
        )
        )
        withoutPackageComboBox = JComboBox<WithoutPackage>()
        withoutPackagePanel!!.add(
                withoutPackageComboBox, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, Dimension(270, -1), null
        )
        )
        val spacer16 = Spacer() // 添加间距组件
        withoutPackagePanel!!.add(
                spacer16, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null
        )
        )
    }

    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }

    private fun findFont(fontName: String?, style: Int, size: Int, currentFont: Font?): Font? {
        if (currentFont == null) {
            return null
        }
        var resultName: String?
        if (fontName == null) {
            resultName = currentFont.name
        } else {
            val testFont = Font(fontName, Font.PLAIN, 10)
            resultName = if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                fontName
            } else {
                currentFont.name
            }
        }
        val font = Font(resultName, if (style >= 0) style else currentFont.style, if (size >= 0) size else currentFont.size)
        val isMac = System.getProperty("os.name", "").lowercase(Locale.ENGLISH).startsWith("mac")
        val fontWithFallback = if (isMac) Font(font.family, font.style, font.size) else StyleContext()
            .getFont(font.family, font.style, font.size)
        return if (fontWithFallback is FontUIResource) fontWithFallback else FontUIResource(fontWithFallback)
    }

}
