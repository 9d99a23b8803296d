/*
 * Builds the interface tab of the tool window: a splitter holding the interface tree table and,
 * beside it, a request area of URL bar, request editor and response view, plus two toolbars above.
 * onCreateUI reads the stored tree through TreeSqlLiteManager, converts it to nodes, counts and
 * merges single-branch chains, then builds the tree panel and the request area; setData then hands
 * the three request panels to the tree. createAction subscribes to METHOD_STATUS on the project
 * message bus, which drives the refresh icon, reselects the node shown in the request panel and
 * rebuilds the tree. updateTreeTableNode applies the refresh thread's latest "data" node on the
 * calling thread and, in a SwingWorker, persists its "list" and rebuilds the search index.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.gson.Gson
import com.google.inject.Inject
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.JBSplitter
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseTree.BaseTableTreePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.search.SearchItem
import com.lannovia.idea.fastRequest.search.SearchSqlData
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.MethodRequestTopicListener
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.AbstractToolWindowJTabled
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.CollapseRowAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.ExpandPathAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.RefreshAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.SearchAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.SuspensionAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.UploadSassAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.WidescreenModeAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.RequestConvertTreeNodeToolWindow
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.request.RequestPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send.UrlSendPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.InterfaceTableTree
import com.lannovia.idea.icons.EasyIcons
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import java.awt.BorderLayout
import java.awt.KeyboardFocusManager
import javax.swing.BoxLayout
import javax.swing.JPanel
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Implements ToolWindowMainComponent so other code can reach the tree panel, push a new root node
 * into it or flip the split direction without knowing the concrete tab.
 */
class ToolWindowInterface : AbstractToolWindowJTabled(), ToolWindowMainComponent {

    private var rootPanel: JPanel? = null
    /**
     * Top-level splitter: first component is the tree panel, second is requestTable; it is also
     * passed into every tree update.
     */
    private var rootSPanel: JBSplitter? = null

    //左上角 树形表格
    internal var treeTableView: BaseTableTreePanel? = null

    //	下部
    private var requestTable: JPanel? = null  //大面板
    private var requestSplitter: JBSplitter? = null  //分割成上下部   设置上下分割   上部请求与请求体，下部响应

    private var urlSendPanel: UrlSendPanel? = null //路径与发送按钮
    internal var requestPanel: RequestPanel? = null //请求与请求体
    private var responsePanel: ResponsePanel? = null //响应

    /**
     * Used on the UI thread by getTree in onCreateUI and on a SwingWorker thread by buildTree in
     * updateTreeTableNode.
     */
    @Inject
    private lateinit var sqlLiteManager: TreeSqlLiteManager

    /**
     * Fetched lazily on the first updateTreeTableNode call and reused after that.
     */
    private var refreshThread: RefreshThread? = null

    /**
     * Kept so code outside createAction can reach the same instance whose icon the message
     * listener animates.
     */
    var refreshAnAction: RefreshAnAction? = null

    /**
     * Throws a NullPointerException if read before onCreateUI has set treeTableView.
     */
    override val tableTreeNode: BaseTableTreePanel get() {
        return treeTableView!!
    }

    override fun updateTableTreeNode(tableTreeNode: TableTreeNode) {
        // Does nothing while the tree panel has not been built yet.
        treeTableView?.updateTableTree(tableTreeNode, rootSPanel)
    }

    override fun updateWidescreenMode() {
        rootSPanel?.let {
            // Each call flips the layout, so two calls restore the original split.
            it.orientation = !rootSPanel!!.orientation //true 代表垂直分割
        }
    }

    override fun getDisplayName(): String {
        return MyBundle.message("app.setting.ToolWindowInterface.displayName")
    }

    /**
     * Must run after onCreateUI, because all three panels and the tree are null before it; the
     * tree gets the panels first, then the URL bar wires itself to the request and response
     * panels.
     */
    override fun setData() {
        //将请求相关面板交给接口树
        (treeTableView as InterfaceTableTree).getOtherComponents(
            urlSendPanel,
            requestPanel, responsePanel
        )
        //设置数据与请求路径，
        urlSendPanel?.acquireCurrentData(requestPanel, responsePanel)
    }

    override fun onCreateTitle() {
        // 创建工具栏
        val panel = JPanel(BorderLayout())

        // Actions from createAction go on the west side and those from createActionLeft on the
        // east; a null toolbar is skipped rather than added.
        CreateGroupAction.createToolbarForContent(createAction(), this, "ToolWindowBarRight")?.let {
            panel.add(it, BorderLayout.WEST)
        }

        CreateGroupAction.createToolbarForContent(createActionLeft(), this, "ToolWindowBarLeft")?.let {
            panel.add(it, BorderLayout.EAST)
        }
        this.add(panel, BorderLayout.NORTH)
    }

    override fun onCreateUI() {
        rootPanel = JPanel(BorderLayout())
        this.add(rootPanel!!, BorderLayout.CENTER)

        // Starts as a vertical split with the divider in the middle.
        rootSPanel = JBSplitter(true, 0.5f)
        rootSPanel!!.setDividerWidth(20) // 可拖动区域的宽度
        rootPanel!!.add(rootSPanel!!, BorderLayout.CENTER)

        // A null result from the store falls back to the shared empty tree node instead of
        // converting an empty list.
        val list = sqlLiteManager.getTree()
        val listByNode = if (list == null) TreeNodeToolWindow.emptyTreeNodeToolWindow
        else RequestConvertTreeNodeToolWindow.listByNode(list)

        //对树节点数量进行计数
        RequestConvertTreeNodeToolWindow.countNodesUnderEachMethod(listByNode)

        //合并单分支的节点
        RequestConvertTreeNodeToolWindow.mergeSingleBranchNodesDataBase(listByNode)

        // The instance comes from the shared context and is initialised with the prepared root and
        // the splitter it lives in.
        treeTableView = (context.instance(InterfaceTableTree::class) as InterfaceTableTree)
            .initTableTree(listByNode as DefaultMutableTreeNode, rootSPanel)
        // 将新的面板添加到分割面板中
        rootSPanel!!.firstComponent = treeTableView

        // Must come before the next assignment, since requestTable is null until
        // createRequestTable fills it.
        createRequestTable()
        //2获取底部面板
        rootSPanel!!.secondComponent = requestTable
    }

    /**
     * Every call opens a new message bus connection; the listener closes over the local
     * refreshAnAction, not the field.
     */
    override fun createAction(): List<AnAction> {
        val refreshAnAction = RefreshAnAction(
            MyBundle.message("app.setting.ToolWindowInterface.refresh"),
            if (IsDarkTheme.isDarkTheme()) MyIcons.refreshDark else MyIcons.refresh,
            project
        )

        //订阅消息事件
        val projectMessage = project.messageBus.connect()
        projectMessage.subscribe(MessageTopic.METHOD_STATUS, object : MethodRequestTopicListener {
            override fun startGetMethod() {
                refreshAnAction.startUpdateIcon()
            }

            override fun endGetMethod() {
                refreshAnAction.endUpdateIcon()
                // Runs on the UI thread after the fetch ends: looks up the nodeId held by the
                // request panel in the current tree root and reselects it, so the same interface
                // stays selected after a refresh; nothing happens when the request panel has no
                // node or the node is gone.
                ApplicationManager.getApplication().invokeLater {
                    requestPanel?.nodeId?.let { nodeId ->
                        treeTableView?.tableTree?.let {
                            ((it.tree.model.root as TableTreeNode).findNodeId(nodeId))?.let { it1 ->
                                treeTableView?.selectNode(it1)
                            }
                        }
                    }
                }
                //成功后失去焦点
                loseFocus()
            }

            override fun updateTreeNode() {
                // Rebuilds the tree from the refresh thread's latest data.
                updateTreeTableNode()
            }

            // Resets the refresh icon on cancellation and clears focus just as endGetMethod does.
            override fun cancelGetMethod() {
                refreshAnAction.cancelGetMethod()
                //失败后失去焦点
                loseFocus()
            }

            override fun finishTreeNodeData() {
                refreshAnAction.finishTreeNodeData()
            }
        })

        this.refreshAnAction = refreshAnAction

        return listOf(
            refreshAnAction,
            SearchAction(),
            ExpandPathAction(
                MyBundle.message("app.setting.ToolWindowInterface.expand"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.expandAllDark else MyIcons.expandAll,
            ),
            CollapseRowAction(
                MyBundle.message("app.setting.ToolWindowInterface.collapse"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.collapseAllDark else MyIcons.collapseAll,
            ),
            SuspensionAnAction(
                MyBundle.message("app.setting.ToolWindowInterface.SuspensionAnAction"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.selectWeb_dark else MyIcons.selectWeb,
            ),
            WidescreenModeAnAction(
                MyBundle.message("app.setting.ToolWindowInterface.WidescreenModeAnAction"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.splitVertically_dark else MyIcons.splitVertically,
            )
        )
    }

    /**
     * The export and contact entries are looked up by IDs taken from the message bundle, so those
     * bundle values must equal the IDs under which the actions were registered.
     */
    fun createActionLeft(): List<AnAction> {
        val uploadAction = UploadSassAction(
            MyBundle.message("app.setting.ToolWindowInterface.upload"),
            EasyIcons.logo
        )

        //导出和联系与帮助使用已注册的action
        val exportAction = ActionManager.getInstance()
            .getAction(MyBundle.message("app.setting.UploadOpenAPIAction.export"))
        val contactActions = ActionManager.getInstance()
            .getAction(MyBundle.message("app.setting.toolwindow.contact"))

        // 返回三个独立的 AnAction
        return listOf(
            uploadAction,
            exportAction,
            contactActions,
        )
    }
    //失去焦点
    fun loseFocus() {
        // Removes focus from whichever component holds it, wherever it is.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
    }

    /***
     * 更新表格与树结构
     */
    internal fun updateTreeTableNode() {
        // Only the first call asks for the project's refresh thread; the result is cached in the
        // field.
        if (refreshThread == null) {
            refreshThread = refreshThreadProject(project)
        }

        // 获取刷新线程
        val r = refreshThread
        if (r != null) {
            // The refresh thread hands over a map in which "data" is the ready root node and
            // "list" is the flat node list to persist.
            val treeNodeData = r.treeNodeProject
            val data = treeNodeData["data"]
            val list = treeNodeData["list"]
            if(data != null){
                // The visible tree changes at once on the calling thread, before the store is
                // written.
                treeTableView?.updateTableTree(data as TableTreeNode, rootSPanel)
            }


            // Persisting and indexing run off the UI thread, so a large list does not freeze the
            // window.
            if (list != null) {
                // 执行SwingWorker任务
                val worker1: SwingWorker<Void?, Void?> = object : SwingWorker<Void?, Void?>() {
                    override fun doInBackground(): Void? {
                        try {
                            // 构建树
                            sqlLiteManager.buildTree(list)
                            // Runs only after buildTree succeeds; an exception from either is
                            // printed and ends the task, leaving the old search items in place.
                            saveSearch(list, r)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return null
                    }

                    override fun done() {
                    }
                }
                worker1.execute()
            }
        }
    }

    /**
     * Only METHOD nodes become search items; every other node type is dropped.
     */
    private fun saveSearch(treeNodes: Any?, refreshThread: RefreshThread) {
        val gson = Gson()

        val searchItems = (treeNodes as List<TreeNodeToolWindow>)
            .filter { it.nodeType == NodeTypeToolWindow.METHOD.type }
            .map { m ->
                val icon = when (m.urlType) {
                    // Maps the stored HTTP method to its icon; any unmatched value gets the GET
                    // icon.
                    HttpUrlType.GET.type -> MyIcons.GET
                    HttpUrlType.POST.type -> MyIcons.POST
                    HttpUrlType.PUT.type -> MyIcons.PUT
                    HttpUrlType.DELETE.type -> MyIcons.DELETE
                    HttpUrlType.HEAD.type -> MyIcons.HEAD
                    HttpUrlType.PATCH.type -> MyIcons.PATCH
                    HttpUrlType.OPTIONS.type -> MyIcons.OPTIONS
                    HttpUrlType.TRACE.type -> MyIcons.TRACE
                    else -> MyIcons.GET
                }

                // The node's JSON detail is parsed into MethodAcquire; the key joins class and
                // method, so classNameCurrent "UserController" and methodName "list" give
                // "UserController#list".
                val methodData: MethodAcquire = gson.fromJson(m.interfaceDetailedData, MethodAcquire::class.java)
                val data = "${methodData.classNameCurrent}#${methodData.methodName}"


                // The non-null assertions on urlType, url and interfaceDetailedData throw for a
                // method node missing any of them, which aborts the whole list inside the worker's
                // try.
                SearchItem(
                    psiElement = m.psiMethod,
                    searchSqlData = SearchSqlData(
                        nodeId = m.nodeId,
                        icon = icon,
                        name = m.name,
                        urlType = m.urlType!!,
                        url = m.url!!,
                        classNameAndMethodName = data,
                        interfaceDetailedData = m.interfaceDetailedData!!,
                        methodAcquire = methodData
                    ),
                    project = project
                )
            }

        // Replaces the refresh thread's search list as a whole rather than merging into it.
        refreshThread.searchItems = searchItems.toMutableList()

    }

    /**
     * Builds the request area: URL bar stacked over the request editor in the top half, response
     * view in the bottom half.
     */
    private fun createRequestTable() {
        //下部响应页
        requestTable = JPanel(BorderLayout())
        //下部响应页  设置上下分割
        requestSplitter = JBSplitter(true, 0.5f)
        requestSplitter!!.setDividerWidth(20) // 可拖动区域的宽度
        // The constructor already made it vertical; this repeats it.
        requestSplitter!!.orientation = true //true 代表垂直分割

        //请求文件都放在一个面板里
        val firstPanel = JPanel()
        //layout 垂直布局
        firstPanel.layout = BoxLayout(firstPanel, BoxLayout.Y_AXIS)
        //头
        urlSendPanel = context.instance(UrlSendPanel::class) as UrlSendPanel
        // Each panel is init-ed in the context before its create method builds the Swing
        // component.
        firstPanel.add(
            (context.init(urlSendPanel!!) as UrlSendPanel).createUrlSendPanel()
        )
        //主
        val requestPanel = context.instance(RequestPanel::class) as RequestPanel
        // The field keeps the panel returned by createRequestPanel, not the local instance from
        // the context; setData and the listener read this field.
        this.requestPanel = (context.init(requestPanel) as RequestPanel).createRequestPanel()
        firstPanel.add(this.requestPanel)
        requestSplitter!!.firstComponent = firstPanel
        //下部面板响应内容
        val responsePanel = context.instance(ResponsePanel::class) as ResponsePanel
        this.responsePanel = (context.init(responsePanel) as ResponsePanel).createResponsePanel()
        // The response panel becomes the bottom half of the request splitter.
        requestSplitter!!.secondComponent = this.responsePanel
        requestTable!!.add(requestSplitter!!, BorderLayout.CENTER)
    }

}
