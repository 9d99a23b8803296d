package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.common.utils.asBool
import com.lannovia.idea.fastRequest.util.FindResourceFile
import com.lannovia.idea.plugin.api.account.AccountRes
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.account.ConflictHandlers
import com.lannovia.idea.plugin.api.account.ConflictHandlersType
import com.lannovia.idea.plugin.api.account.CreateNodeType
import com.lannovia.idea.plugin.api.account.CustomComboBoxRenderer
import com.lannovia.idea.plugin.api.account.DialogButtonType
import com.lannovia.idea.plugin.api.account.HandleNode
import com.lannovia.idea.plugin.api.account.MakeJTreeNode
import com.lannovia.idea.plugin.api.account.NodeType
import com.lannovia.idea.plugin.api.account.NotificationBalloon
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.api.account.TableName
import com.lannovia.idea.plugin.api.account.TreeNode
import com.lannovia.idea.plugin.api.account.VerifyRequest
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Insets
import java.awt.event.FocusEvent
import java.awt.event.FocusListener
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.util.Enumeration
import java.util.Locale
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.JTree
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.SwingWorker
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.plaf.FontUIResource
import javax.swing.table.DefaultTableModel
import javax.swing.text.StyleContext
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel

class AccountAddDialogGUI : DialogWrapper(true) {
    private var rootPanel: JPanel? = null
    private var modelPanel: JPanel? = null
    private var codeModelJLabel: JLabel? = null
    internal var modelJTextComboBox: JComboBox<String>? = null
    private var modelJTextField: JTextField? = null
    private var textField1: JTextField? = null
    private var tp: JPanel? = null
    private var tabbedPane: JTabbedPane? = null
    private var interfacePanel: JPanel? = null
    private var descPanel: JPanel? = null
    private var uploadJLabel: JLabel? = null
    private var uploadResJLabel: JLabel? = null
    internal var refreshButton: JButton? = null
    private var treeJSPanel: JScrollPane? = null
    internal var treeNode: JTree? = null
    private var schemaJPanel: JPanel? = null
    private var descSchemaPanel: JPanel? = null
    private var uploadSchemaJLabel: JLabel? = null
    internal var uploadResSchemaJLabel: JLabel? = null
    internal var refreshSchemaButton: JButton? = null
    private var treeJSSchemaPanel: JScrollPane? = null
    internal var treeSchemaNode: JTree? = null
    private var footPanel: JPanel? = null
    private var footJLabel: JLabel? = null
    private var learnMore: JLabel? = null

    @Inject
    lateinit var settingBinder: SettingBinder

    @Inject(optional = true)
    internal var myProject: Project? = null
    private var defaultTableModel: DefaultTableModel? = null

    private var row: Int? = null
    private var pageAction: String = "create"
    private var doOk: Boolean = true

    var textLine: ProjectAndModule? = null

    var treeNodes: MutableMap<String, TreeNode>? = null

    var treeNodesJTree: DefaultTreeModel? = null

    private var creatingNodes: Boolean = false

    init {
        `$$$setupUI$$$`()

        treeNodes = mutableMapOf()

        initText()
        initVisible()
        initComboBox()
        initIconJLabel()
        initModelJTextField()

        actionTree()
        schemaActionTree()
        refreshButtonAction()
        refreshSchemaButtonAction()

        init()
        title = MyBundle.message("ideaPlugin.name")
    }

    private fun initText() {
        codeModelJLabel!!.text = MyBundle.message("app.setting.accountAddDialogGUI.codeModelJLabel.text")
        uploadJLabel!!.text = MyBundle.message("app.setting.accountAddDialogGUI.uploadJLabel.text")
        uploadSchemaJLabel!!.text = MyBundle.message("app.setting.accountAddDialogGUI.uploadSchemaJLabel.text")

        footJLabel!!.text = MyBundle.message("app.setting.accountAddDialogGUI.footJLabel.text")
        learnMore!!.text = "<html>" + MyBundle.message("app.setting.accountAddDialogGUI.learnMore.text") + "</html>"

        refreshButton!!.text = MyBundle.message("app.setting.accountAddDialogGUI.refreshButton.text")
        refreshSchemaButton!!.text = MyBundle.message("app.setting.accountAddDialogGUI.refreshSchemaButton.text")

        tabbedPane!!.addTab(MyBundle.message("app.setting.accountAddDialogGUI.tabbedPane.textInterface"), interfacePanel)
        tabbedPane!!.addTab(MyBundle.message("app.setting.accountAddDialogGUI.tabbedPane.textSchema"), schemaJPanel)
    }

    private fun initVisible() {
        rootPanel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.rootPanel.isVisible").toBoolean()
        modelPanel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.modelPanel.isVisible").toBoolean()
        codeModelJLabel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.codeModelJLabel.isVisible").toBoolean()
        modelJTextComboBox!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.modelJTextComboBox.isVisible").toBoolean()
        descPanel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.descPanel.isVisible").toBoolean()
        uploadJLabel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.uploadJLabel.isVisible").toBoolean()
        uploadResJLabel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.uploadResJLabel.isVisible").toBoolean()
        treeJSPanel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.treeJSPanel.isVisible").toBoolean()
        treeJSPanel!!.isEnabled = false
        treeNode!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.treeNode.isVisible").toBoolean()
        footPanel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.footPanel.isVisible").toBoolean()
        footJLabel!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.footJLabel.isVisible").toBoolean()
        learnMore!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.learnMore.isVisible").toBoolean()
        isOKActionEnabled = MyBundle.message("app.setting.accountAddDialogGUI.isOKActionEnabled.Enabled").toBoolean()
        refreshButton!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.refreshButton.isVisible").toBoolean()
        tp!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.tp.isVisible").toBoolean()
        tabbedPane!!.isVisible = MyBundle.message("app.setting.accountAddDialogGUI.tabbedPane.isVisible").toBoolean()

        interfacePanel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.interfacePanel.isVisible").toBoolean()

        descSchemaPanel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.descSchemaPanel.isVisible").toBoolean()
        uploadSchemaJLabel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.uploadSchemaJLabel.isVisible").toBoolean()
        uploadResSchemaJLabel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.uploadResSchemaJLabel.isVisible").toBoolean()

        refreshSchemaButton!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.refreshSchemaButton.isVisible").toBoolean()
        treeJSSchemaPanel!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.treeJSSchemaPanel.isVisible").toBoolean()
        treeJSSchemaPanel!!.isEnabled = false
        treeSchemaNode!!.isVisible =
            MyBundle.message("app.setting.accountAddDialogGUI.treeSchemaNode.isVisible").toBoolean()

        textField1!!.isVisible = false
    }

    private fun initComboBox() {
        // load modules
        val moduleArray = FindResourceFile.getCurrentModuleName()
        if (moduleArray.isNotEmpty()) {
            modelJTextComboBox!!.model = DefaultComboBoxModel(moduleArray)
        }
        modelJTextComboBox!!.isEditable = true

        // add listener
        val editorField = modelJTextComboBox!!.editor.editorComponent as JTextField
        modelJTextField = editorField
        editorField.addKeyListener(ComboBoxKeyListener(editorField, this, moduleArray))

        modelJTextComboBox!!.renderer = CustomComboBoxRenderer()
    }

    internal fun autoComplete(comboBox: JComboBox<String>, text: String, options: Array<String>) {
        val filteredOptions = options.filter { it.contains(text, true) }

        if (filteredOptions.isNotEmpty()) {
            DefaultComboBoxModel(filteredOptions.toTypedArray()).also {
                comboBox.model = it
                comboBox.selectedItem = text
                comboBox.showPopup()
            }
        }
    }

    // refresh button
    private fun refreshButtonAction() {
        refreshButton!!.addActionListener {
            refreshButton!!.text = MyBundle.message("app.setting.accountAddDialogGUI.inRefreshButton.text")
            refreshButton!!.isEnabled = false

            treeNode!!.isEnabled = false
            val model = treeNode!!.model

            treeNode!!.model = null
            treeSchemaNode!!.model = null

            uploadResJLabel!!.text = ""
            uploadResSchemaJLabel!!.text = ""

            // Use SwingWorker to refresh the tree in a background thread
            RefreshButtonWorker(this, model).execute()
        }
    }

    private fun refreshSchemaButtonAction() {
        refreshSchemaButton!!.addActionListener {
            val selectedNode = treeNode!!.lastSelectedPathComponent as? DefaultMutableTreeNode
            if (selectedNode == null) {
                AccountStickyBalloon.showBalloon(
                    myProject,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.accountTextDialogGUI.showBalloon")
                )
            } else if ((selectedNode.userObject as TreeNode).type == NodeType.TEAM) {
                AccountStickyBalloon.showBalloon(
                    myProject,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.accountTextDialogGUI.showBalloon")
                )
            } else {

                refreshSchemaButton!!.text =
                    MyBundle.message("app.setting.accountAddDialogGUI.inRefreshButton.text")
                refreshSchemaButton!!.isEnabled = false

                treeSchemaNode!!.isEnabled = false

                uploadResSchemaJLabel!!.text = ""

                actionTreeSchemaSon(selectedNode)
            }
        }
    }

    private fun initModelJTextField() {
        modelJTextField!!.addFocusListener(object : FocusListener {
            override fun focusGained(e: FocusEvent) {
                flagIsOkEnable()
            }

            override fun focusLost(e: FocusEvent) {
                flagIsOkEnable()
            }
        })

        modelJTextField!!.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun removeUpdate(e: DocumentEvent) {
                flagIsOkEnable()
            }

            override fun changedUpdate(e: DocumentEvent) {}
        })
    }

    internal fun flagIsOkEnable() {
        if (treeNode!!.lastSelectedPathComponent == null) {
            isOKActionEnabled = false
        } else {
            val selectedNode =
                treeNode!!.lastSelectedPathComponent as DefaultMutableTreeNode
            val tn = selectedNode.userObject as TreeNode
            val moduleName: String = modelJTextField!!.text
            isOKActionEnabled = moduleName.isNotEmpty() && tn.type != NodeType.TEAM
        }
    }

    // handle tree node click
    private fun actionTree() {
        treeNode!!.addMouseListener(object : java.awt.event.MouseAdapter() {
            override fun mouseClicked(e: java.awt.event.MouseEvent) {
                try {
                    val selectedNode =
                        treeNode!!.lastSelectedPathComponent as? DefaultMutableTreeNode
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        if (e.clickCount == 1) {
                            try {// single left click
                                if (selectedNode != null && !creatingNodes) {
                                    val tn = selectedNode.userObject as TreeNode
                                    actionTreeSon(tn, selectedNode)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (SwingUtilities.isRightMouseButton(e)) {
                        try {// right click
                            showPopupMenu(e)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        try {// left click
                            if (selectedNode != null) {
                                val tn = selectedNode.userObject as TreeNode
                                uploadResJLabel!!.text = tn.allPath
                            }
                            flagIsOkEnable()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (SwingUtilities.isLeftMouseButton(e) && selectedNode != null) {
                        try {
                            uploadResSchemaJLabel!!.text = ""
                            actionTreeSchemaSon(selectedNode)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun schemaActionTree() {
        treeSchemaNode!!.addMouseListener(object : java.awt.event.MouseAdapter() {
            override fun mouseClicked(e: java.awt.event.MouseEvent) {
                try {
                    val selectSchemaNode =
                        treeSchemaNode!!.lastSelectedPathComponent as? DefaultMutableTreeNode
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        try {
                            if (selectSchemaNode != null) {
                                uploadResSchemaJLabel!!.text =
                                    (selectSchemaNode.userObject as TreeNode).allPath
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (SwingUtilities.isRightMouseButton(e)) {
                        try {
                            showPopupSchemaMenu(e)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun setCreatingNode(creating: Boolean) {
        creatingNodes = creating
    }

    private fun showPopupMenu(e: java.awt.event.MouseEvent) {
        val path = this.treeNode!!.getClosestPathForLocation(e.x, e.y)
        val node = path.lastPathComponent as DefaultMutableTreeNode
        val tn = node.userObject as TreeNode

        val apiServer = settingBinder.read().copy().apiServer
        val apiAccessToken = settingBinder.read().copy().apiAccessToken
        if (!apiServer.isBlank() && !apiAccessToken.anyIsNullOrBlank()) {
            val handle =
                HandleNode()
            val addNode = handle.addNode(
                tn, e.component, e.point, apiServer, apiAccessToken!!,
                myProject!!, node, treeNode!!, settingBinder, CreateNodeType.INTERFACE_NODE
            )
            // Taken when the folder change has been saved; a cancelled or failed change leaves no
            // thread waiting.
            addNode.thenAccept {
                treeNodes = it.first
                treeNodesJTree = it.second
            }
        } else {
            AccountStickyBalloon.showBalloon(
                myProject,
                MyBundle.message("ideaPlugin.name"),
                NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
            )
        }
    }

    private fun showPopupSchemaMenu(e: java.awt.event.MouseEvent) {
        val path = this.treeSchemaNode!!.getClosestPathForLocation(e.x, e.y)
        val node = path.lastPathComponent as DefaultMutableTreeNode
        val tn = node.userObject as TreeNode

        val apiServer = settingBinder.read().copy().apiServer
        val apiAccessToken = settingBinder.read().copy().apiAccessToken
        if (!apiServer.isBlank() && !apiAccessToken.anyIsNullOrBlank()) {
            val handle =
                HandleNode()
            handle.addNode(
                tn, e.component, e.point, apiServer, apiAccessToken!!,
                myProject!!, node, treeSchemaNode!!, settingBinder, CreateNodeType.SCHEMA_NODE
            )
        } else {
            AccountStickyBalloon.showBalloon(
                myProject,
                MyBundle.message("ideaPlugin.name"),
                NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
            )
        }
    }

    private fun actionTreeSon(tn: TreeNode, selectedNode: DefaultMutableTreeNode) {
        val mkNode =
            MakeJTreeNode(settingBinder, myProject!!)

        if (NodeType.PROJECT == tn.type && selectedNode.childCount == 0) {
            val apiServer = settingBinder.read().copy().apiServer
            val apiAccessToken = settingBinder.read().copy().apiAccessToken
            if (!apiServer.isBlank() && !apiAccessToken.anyIsNullOrBlank()) {
                object : SwingWorker<Void?, Void?>() {
                    private var res: Pair<AccountRes, TreeNode?>? = null
                    override fun doInBackground(): Void? {
                        try {
                            setCreatingNode(true)
                            res = VerifyRequest().makeProjectFolderByProjectId(
                                tn, apiServer, apiAccessToken.toString()
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        return null
                    }

                    override fun done() {
                        try {
                            res?.let {
                                if (AccountRes.SUCCESS == it.first) {
                                    val newNode = mkNode.createTree(it.second!!)

                                    val children: Enumeration<*> = newNode.children()

                                    val mutableList: MutableList<DefaultMutableTreeNode> = mutableListOf()
                                    while (children.hasMoreElements()) {
                                        val child = children.nextElement() as DefaultMutableTreeNode
                                        mutableList.add(child)
                                    }
                                    mutableList.forEach { selectedNode.add(it) }

                                    (treeNode!!.model as DefaultTreeModel).nodeStructureChanged(selectedNode)

                                    val treePath = TreePath(selectedNode.path)
                                    treeNode!!.expandPath(treePath)
                                    saveData(mkNode)
                                } else {
                                    AccountStickyBalloon.showBalloonInEDT(
                                        myProject,
                                        MyBundle.message("ideaPlugin.name"),
                                        NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
                                    )
                                }
                            }
                        } finally {
                            setCreatingNode(false)
                        }
                    }
                }.execute()
            } else {
                AccountStickyBalloon.showBalloon(
                    myProject,
                    MyBundle.message("ideaPlugin.name"),
                    NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
                )
            }
        }
    }

    private fun actionTreeSchemaSon(selectedNode: DefaultMutableTreeNode) {
        val mkNode =
            MakeJTreeNode(settingBinder, myProject!!)

        val tn = selectedNode.userObject as TreeNode
        if (tn.type == NodeType.TEAM) {// no action to create node
        } else {
            val apiServer = settingBinder.read().copy().apiServer
            val apiAccessToken = settingBinder.read().copy().apiAccessToken
            if (!apiServer.isBlank() && !apiAccessToken.anyIsNullOrBlank()) {
                treeSchemaNode!!.model = null
                // Loads the schema folders of the node's project.
                SchemaSonWorker(tn, selectedNode, apiServer, apiAccessToken, this, mkNode).execute()
            } else {
                AccountStickyBalloon.showBalloon(
                    myProject,
                    MyBundle.message("ideaPlugin.name"),
                    NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
                )
            }
        }
    }

    // rewrite local cache data
    private fun saveData(mkNode: MakeJTreeNode) {
        object : SwingWorker<Void?, Void?>() {
            override fun doInBackground(): Void? {
                val settings = settingBinder.read().copy()
                val treeNodes = mkNode.reverseConstruction(treeNode!!.model.root as DefaultMutableTreeNode)
                if (treeNodes != null) {
                    XmlSerializer.serializeObj(treeNodes)?.let { settings.treeNodes = it }
                    this@AccountAddDialogGUI.treeNodes = treeNodes
                    val defultTreeModel = DefaultTreeModel(mkNode.makeTreeNode(treeNodes))
                    XmlSerializer.serializeObj(defultTreeModel)?.let {
                        settings.treeNodesJTree = it
                    }
                    this@AccountAddDialogGUI.treeNodesJTree = defultTreeModel
                    settingBinder.save(settings)
                }
                return null
            }
        }.execute()
    }

    private fun initIconJLabel() {
        learnMore!!.icon = MyIcons.external_link_arrowLogo
        learnMore!!.horizontalAlignment = SwingConstants.CENTER
        learnMore!!.horizontalTextPosition = SwingConstants.LEFT
        learnMore!!.verticalTextPosition = SwingConstants.CENTER
        learnMore!!.addMouseListener(object : java.awt.event.MouseAdapter() {
            override fun mouseClicked(e: java.awt.event.MouseEvent?) {
                BrowserUtil.browse(MyBundle.message("app.setting.easyApiConfigurable.learnMore.tokenUrl"))
            }

            override fun mouseEntered(e: java.awt.event.MouseEvent?) {
                learnMore!!.text =
                    "<html><u>" + MyBundle.message("app.setting.accountAddDialogGUI.learnMore.text") + "</font></u></html>"
            }

            override fun mouseExited(e: java.awt.event.MouseEvent?) {
                learnMore!!.text =
                    "<html>" + MyBundle.message("app.setting.accountAddDialogGUI.learnMore.text") + "</html>"
            }
        })
        learnMore!!.cursor = Cursor(Cursor.HAND_CURSOR)
    }

    override fun createCenterPanel(): JComponent? {
        return rootPanel
    }

    // receive parameters
    fun acquireDataSettingBinder(settingBinder: SettingBinder, project: Project) {
        this.settingBinder = settingBinder
        this.myProject = project
        modelJTextField!!.isEditable = false
    }

    fun acquireData(
        defaultTableModel: DefaultTableModel, text: String?, row: Int?, pageAction: String,
        treeNodes: MutableMap<String, TreeNode>?, treeNodesJTree: DefaultTreeModel?
    ) {
        this.defaultTableModel = defaultTableModel
        this.treeNodes = treeNodes
        this.treeNodesJTree = treeNodesJTree
        treeNode!!.model = null
        treeSchemaNode!!.model = null
        treeNode!!.selectionModel.selectionMode =
            TreeSelectionModel.SINGLE_TREE_SELECTION
        treeNode!!.cellRenderer = AcquireApiDataRenderer()
        treeSchemaNode!!.cellRenderer = AcquireSchemaDataRenderer()
        treeNode!!.isRootVisible = false
        treeNode!!.showsRootHandles = true

        // module name
        modelJTextField!!.text = text
        this.row = row
        this.pageAction = pageAction
        sendUrlAcquireTree()
    }

    //Request to load tree data
    private fun sendUrlAcquireTree() {
        object : SwingWorker<Void?, Void?>() {
            private var res: DefaultTreeModel? = null
            override fun doInBackground(): Void? {
                try {
                    if ((settingBinder.read().copy()).treeNodesJTree != null) {
                        val treeNodesJTree =
                            (settingBinder.read().copy()).treeNodesJTree
                        (XmlSerializer.deserializeObj(treeNodesJTree!!) as DefaultTreeModel?)?.let {
                            this.res = it
                        }
                    } else {
                        val mkNode =
                            MakeJTreeNode(settingBinder, myProject!!)
                        val treeNodes = mkNode.refreshTree()
                        if (treeNodes != null) {
                            res = DefaultTreeModel(mkNode.makeTreeNode(treeNodes))
                            val settings = settingBinder.read().copy()
                            settings.treeNodes = XmlSerializer.serializeObj(treeNodes)
                            settings.treeNodesJTree = XmlSerializer.serializeObj(res!!)
                            this@AccountAddDialogGUI.treeNodes = treeNodes
                            this@AccountAddDialogGUI.treeNodesJTree = res
                            settingBinder.save(settings)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return null
            }

            override fun done() {
                res?.let {
                    treeNode!!.model = it
                }
            }
        }.execute()
    }

    override fun doOKAction() {
        var data: ProjectAndModule?
        val lastSelected = treeNode!!.lastSelectedPathComponent
        if (lastSelected != null) {
            val selectedNode = lastSelected as DefaultMutableTreeNode
            val tn = selectedNode.userObject as TreeNode
            var enabled: Int = defaultTableModel!!.findColumn(TableName.ENABLE.desc)
            var pathBefore: Int = defaultTableModel!!.findColumn(TableName.PATH_BEFORE.desc)
            if (tn.type == NodeType.PROJECT) {
                data = if (pageAction == "create") {
                    ProjectAndModule(
                        true, modelJTextField!!.text.trim().toString(), tn.projectName!!,
                        MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text"), "",
                        "0",
                        tn.projectId!!
                    )
                } else {
                    val enabledFlag = defaultTableModel!!.getValueAt(row!!, enabled).asBool()
                    val prefixFolder: String = defaultTableModel!!.getValueAt(row!!, pathBefore).toString()
                    ProjectAndModule(
                        enabledFlag!!, modelJTextField!!.text.trim().toString(), tn.projectName!!,
                        MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text"), prefixFolder, "0",
                        tn.projectId!!
                    )
                }
            } else {
                data = if (pageAction == "create") {
                    ProjectAndModule(
                        true, modelJTextField!!.text.trim().toString(), tn.projectName!!,
                        tn.fullPath!!, "", tn.key, tn.projectId!!
                    )
                } else {
                    val enabledFlag = defaultTableModel!!.getValueAt(row!!, enabled).asBool()
                    val prefixFolder: String = defaultTableModel!!.getValueAt(row!!, pathBefore).toString()
                    ProjectAndModule(
                        enabledFlag!!, modelJTextField!!.text.trim().toString(), tn.projectName!!,
                        tn.fullPath!!, prefixFolder, tn.key, tn.projectId!!
                    )
                }
            }

            // to check folder
            val selectSchemaNode = treeSchemaNode!!.lastSelectedPathComponent
            var stn: TreeNode? = null
            if (selectSchemaNode != null) {
                stn = (selectSchemaNode as DefaultMutableTreeNode).userObject as TreeNode
            }
            if (stn?.type == NodeType.PROJECT || stn == null) {// free select
                data.schemaFolder = MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text")
                data.schemaId = "0"
            } else {
                data.schemaFolder = stn.fullPath!!
                data.schemaId = stn.key
            }

            // determine whether the configuration records are repeated
            val res = conflictHandler(tn)
            when (res.first) {
                ConflictHandlersType.SUCCESS -> successHandler(data)
                ConflictHandlersType.MODEL -> {
                    method2@ run {
                        modelHandel(openDialogRepeatabilityModel(modelJTextField!!.text.trim().toString()), data)
                    }
                }
                ConflictHandlersType.MODEL_AND_PROJECT -> {
                    method1@ run {
                        modelAndProjectHandel(
                            openDialogRepeatabilityModelAndProjectId(modelJTextField!!.text.trim().toString()),
                            data, res.second
                        )
                    }
                }
                ConflictHandlersType.ALL -> {
                    openDialogRepeatabilityAll(modelJTextField!!.text.trim().toString())
                }
            }
        }
        if (doOk) {
            super.doOKAction()
        }
    }

    private fun conflictHandler(tn: TreeNode): Pair<ConflictHandlersType, Int?> {
        val bestError: MutableList<Pair<ConflictHandlersType, Int?>> = mutableListOf()
        bestError.add(Pair(ConflictHandlersType.SUCCESS, null))
        val data = defaultTableModel!!.dataVector
        val moduleId: Int = defaultTableModel!!.findColumn(TableName.MODULE_ID.desc)
        val projectId: Int = defaultTableModel!!.findColumn(TableName.PROJECT_ID.desc)
        val field: Int = defaultTableModel!!.findColumn(TableName.PROJECT_FOLDER_ID.desc)

        if (pageAction == "create") {
            for (i in 0 until data.size) {
                var best: Pair<ConflictHandlersType, Int?> = Pair(ConflictHandlersType.SUCCESS, null)
                if (data[i][moduleId] == modelJTextField!!.text.trim()
                        .toString()
                ) {
                    best = Pair(ConflictHandlersType.MODEL, i)
                    if (data[i][projectId].toString() == tn.projectId) {
                        best = Pair(ConflictHandlersType.MODEL_AND_PROJECT, i)
                        if (tn.type == NodeType.FOLDER) {
                            if (data[i][field].toString() == tn.key) {
                                best = Pair(ConflictHandlersType.ALL, i)
                            }
                        } else {
                            best = Pair(ConflictHandlersType.ALL, i)
                        }
                    }
                }
                bestError.add(best)
            }
        } else {
            for (i in 0 until data.size) {
                var best: Pair<ConflictHandlersType, Int?> = Pair(ConflictHandlersType.SUCCESS, null)
                if (data[i][moduleId] == modelJTextField!!.text.trim()
                        .toString()
                ) {
                    if (row == null || row != i) {// edit trigger
                        best = Pair(ConflictHandlersType.MODEL, i)
                        if (data[i][projectId].toString() == tn.projectId) {
                            best = Pair(ConflictHandlersType.MODEL_AND_PROJECT, i)
                            if (tn.type == NodeType.FOLDER) {
                                if (data[i][field].toString() == tn.key) {
                                    best = Pair(ConflictHandlersType.ALL, i)
                                }
                            } else {
                                best = Pair(ConflictHandlersType.ALL, i)
                            }
                        }
                    }
                }
                bestError.add(best)
            }
        }

        val bestAll = bestError.filter { it.first == ConflictHandlersType.ALL }
        if (bestAll.isNotEmpty()) {
            return bestAll[0]
        }
        val bestModelAndProject = bestError.filter { it.first == ConflictHandlersType.MODEL_AND_PROJECT }
        if (bestModelAndProject.isNotEmpty()) {
            return bestModelAndProject[0]
        }
        val bestModel = bestError.filter { it.first == ConflictHandlersType.MODEL }

        if (bestModel.isNotEmpty()) {
            return bestModel[0]
        }

        return bestError.filter { it.first == ConflictHandlersType.SUCCESS }[0]
    }

    private fun openDialogRepeatabilityModel(modelName: String): String {
        val title = ConflictHandlers.REPEATABILITY_MODEL.title
        val message =
            ConflictHandlers.REPEATABILITY_MODEL.prefixDesc + modelName + ConflictHandlers.REPEATABILITY_MODEL.suffixDesc
        val options = arrayOf(DialogButtonType.CANCEL.desc, DialogButtonType.BOTH_ALL.desc)

        val result = Messages.showDialog(null, message, title, options, 0, Messages.getQuestionIcon())
        return result.toString()
    }

    private fun openDialogRepeatabilityModelAndProjectId(modelName: String): String {
        val title = ConflictHandlers.REPEATABILITY_MODEL_PROJECT.title
        val message =
            ConflictHandlers.REPEATABILITY_MODEL_PROJECT.prefixDesc + modelName + ConflictHandlers.REPEATABILITY_MODEL_PROJECT.suffixDesc
        val options = arrayOf(DialogButtonType.CANCEL.desc, DialogButtonType.REPLACE.desc)
        val result = Messages.showDialog(null, message, title, options, 0, Messages.getQuestionIcon())
        doOk = true
        return result.toString()
    }

    private fun openDialogRepeatabilityAll(modelName: String): String {
        val title = ConflictHandlers.REPEATABILITY_ALL.title
        val message =
            ConflictHandlers.REPEATABILITY_ALL.prefixDesc + modelName + ConflictHandlers.REPEATABILITY_ALL.suffixDesc
        val options = arrayOf(DialogButtonType.OK.desc)
        val result = Messages.showDialog(null, message, title, options, 0, Messages.getWarningIcon())
        return result.toString()
    }

    private fun successHandler(data: ProjectAndModule) {
        if (pageAction == "create") {
            defaultTableModel!!.addRow(data.selectAllData())
            getTextLine(data)
        } else {
            val dataList = data.selectAllData()
            for (i in dataList.indices) {
                defaultTableModel!!.setValueAt(dataList[i], row!!, i)
            }
        }
        doOk = true
    }

    private fun modelHandel(res: String, data: ProjectAndModule) {
        doOk =
            if (pageAction == "create") {
                if (res == "0") {//revise
                    false
                } else if (res == "1") {//overall situation
                    getTextLine(data)
                    defaultTableModel!!.addRow(data.selectAllData())
                    true
                } else {
                    true
                }
            } else {
                if (res == "0") {//revise
                    false
                } else if (res == "1") {//overall situation
                    val dataList = data.selectAllData()
                    for (i in dataList.indices) {
                        defaultTableModel!!.setValueAt(dataList[i], row!!, i)
                    }
                    true
                } else {
                    true
                }
            }
    }

    private fun modelAndProjectHandel(res: String, data: ProjectAndModule, rowLine: Int?) {
        doOk =
            if (res == "0") {//revise
                false
            } else if (res == "1") {//replace
                val dataList = data.selectAllData()
                for (i in dataList.indices) {
                    defaultTableModel!!.setValueAt(dataList[i], rowLine!!, i)
                }
                if (pageAction == "create") {
                    getTextLine(data)
                }
                true
            } else {
                true
            }
    }

    private fun getTextLine(data: ProjectAndModule) {
        textLine = data
    }

    private fun `$$$setupUI$$$`() {
        val rootPanel = JPanel()
        this.rootPanel = rootPanel
        rootPanel.layout = GridLayoutManager(4, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel.preferredSize = Dimension(600, 500)
        val modelPanel = JPanel()
        this.modelPanel = modelPanel
        modelPanel.layout = GridLayoutManager(2, 3, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel.add(
            modelPanel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null)
        )
        val codeModelJLabel = JLabel()
        this.codeModelJLabel = codeModelJLabel
        codeModelJLabel.text = ""
        modelPanel.add(
            codeModelJLabel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val modelJTextComboBox = JComboBox<String>()
        this.modelJTextComboBox = modelJTextComboBox
        modelPanel.add(
            modelJTextComboBox,
            GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 2, 0, null, null, null)
        )
        val textField1 = JTextField()
        this.textField1 = textField1
        modelPanel.add(
            textField1,
            GridConstraints(
                1,
                1,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                6,
                0,
                null,
                Dimension(150, -1),
                null
            )
        )
        val spacer1 = Spacer()
        rootPanel.add(
            spacer1,
            GridConstraints(
                3,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL,
                1,
                6,
                null,
                null,
                null
            )
        )
        val footPanel = JPanel()
        this.footPanel = footPanel
        footPanel.layout = GridLayoutManager(1, 3, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel.add(
            footPanel,
            GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null)
        )
        val footJLabel = JLabel()
        this.footJLabel = footJLabel
        footJLabel.background = Color(-8355712)
        var footJLabelFont = this.`$$$getFont$$$`(null, -1, 11, footJLabel.font)
        if (footJLabelFont != null) footJLabel.font = footJLabelFont
        footJLabel.foreground = Color(-8355712)
        footJLabel.text = ""
        footPanel.add(
            footJLabel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val spacer2 = Spacer()
        footPanel.add(
            spacer2,
            GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null)
        )
        val learnMore = JLabel()
        this.learnMore = learnMore
        learnMore.background = Color(-16747333)
        var learnMoreFont = this.`$$$getFont$$$`(null, -1, 11, learnMore.font)
        if (learnMoreFont != null) learnMore.font = learnMoreFont
        learnMore.foreground = Color(-16747333)
        learnMore.text = ""
        footPanel.add(
            learnMore,
            GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val tp = JPanel()
        this.tp = tp
        tp.layout = GridLayoutManager(1, 1, Insets(8, 0, 0, 0), -1, -1, false, false)
        rootPanel.add(
            tp,
            GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null)
        )
        val tabbedPane = JTabbedPane()
        this.tabbedPane = tabbedPane
        tp.add(
            tabbedPane,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, Dimension(200, 500), null)
        )
        val interfacePanel = JPanel()
        this.interfacePanel = interfacePanel
        interfacePanel.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        tabbedPane.addTab("Untitled", null, interfacePanel, null)
        val descPanel = JPanel()
        this.descPanel = descPanel
        descPanel.layout = GridLayoutManager(1, 4, Insets(8, 0, 4, 0), -1, -1, false, false)
        interfacePanel.add(
            descPanel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null)
        )
        val uploadJLabel = JLabel()
        this.uploadJLabel = uploadJLabel
        uploadJLabel.text = ""
        descPanel.add(
            uploadJLabel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val spacer3 = Spacer()
        descPanel.add(
            spacer3,
            GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null)
        )
        val uploadResJLabel = JLabel()
        this.uploadResJLabel = uploadResJLabel
        uploadResJLabel.text = ""
        descPanel.add(
            uploadResJLabel,
            GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val refreshButton = JButton()
        this.refreshButton = refreshButton
        refreshButton.text = ""
        descPanel.add(
            refreshButton,
            GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 0, null, null, null)
        )
        val treeJSPanel = JScrollPane()
        this.treeJSPanel = treeJSPanel
        interfacePanel.add(
            treeJSPanel,
            GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                7,
                7,
                null,
                null,
                null
            )
        )
        val treeNode = JTree()
        this.treeNode = treeNode
        treeJSPanel.setViewportView(treeNode)
        val schemaJPanel = JPanel()
        this.schemaJPanel = schemaJPanel
        schemaJPanel.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        tabbedPane.addTab("Untitled", null, schemaJPanel, null)
        val descSchemaPanel = JPanel()
        this.descSchemaPanel = descSchemaPanel
        descSchemaPanel.layout = GridLayoutManager(1, 4, Insets(8, 0, 4, 0), -1, -1, false, false)
        schemaJPanel.add(
            descSchemaPanel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null)
        )
        val uploadSchemaJLabel = JLabel()
        this.uploadSchemaJLabel = uploadSchemaJLabel
        uploadSchemaJLabel.text = ""
        descSchemaPanel.add(
            uploadSchemaJLabel,
            GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val spacer4 = Spacer()
        descSchemaPanel.add(
            spacer4,
            GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null)
        )
        val uploadResSchemaJLabel = JLabel()
        this.uploadResSchemaJLabel = uploadResSchemaJLabel
        uploadResSchemaJLabel.text = ""
        descSchemaPanel.add(
            uploadResSchemaJLabel,
            GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null)
        )
        val refreshSchemaButton = JButton()
        this.refreshSchemaButton = refreshSchemaButton
        refreshSchemaButton.label = ""
        refreshSchemaButton.text = ""
        descSchemaPanel.add(
            refreshSchemaButton,
            GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 0, null, null, null)
        )
        val treeJSSchemaPanel = JScrollPane()
        this.treeJSSchemaPanel = treeJSSchemaPanel
        schemaJPanel.add(
            treeJSSchemaPanel,
            GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                7,
                7,
                null,
                null,
                null
            )
        )
        val treeSchemaNode = JTree()
        this.treeSchemaNode = treeSchemaNode
        treeJSSchemaPanel.setViewportView(treeSchemaNode)
    }

    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }

    private fun `$$$getFont$$$`(fontName: String?, style: Int, size: Int, currentFont: Font?): Font? {
        if (currentFont == null) return null
        var resultName: String?
        if (fontName == null) {
            resultName = currentFont.name
        } else {
            val testFont = Font(fontName, Font.PLAIN, 10)
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName
            } else {
                resultName = currentFont.name
            }
        }
        val font = Font(resultName, if (style >= 0) style else currentFont.style, if (size >= 0) size else currentFont.size)
        val isMac: Boolean = System.getProperty("os.name", "").lowercase(Locale.ENGLISH).startsWith("mac")
        val fontWithFallback = if (isMac) Font(font.family, font.style, font.size) else StyleContext().getFont(
            font.family,
            font.style,
            font.size
        )
        return if (fontWithFallback is FontUIResource) fontWithFallback else FontUIResource(fontWithFallback)
    }
}
