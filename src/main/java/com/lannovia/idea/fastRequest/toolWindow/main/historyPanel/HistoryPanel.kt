/*
 * Builds a history tab for the tool window. The top half of a vertical splitter holds a tree of
 * past requests, grouped by creation day and read from the injected TreeSqlLiteManager. The bottom
 * half holds a nested splitter: the send bar and request editor sit above a response view.
 * onCreateUI must run before setData, because setData passes the request, response and tree
 * components that onCreateUI creates to the send panel and the tree panel. The toolbar actions
 * rebuild the tree from storage, expand or collapse it, and flip the outer splitter through
 * updateWidescreenMode.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.ui.JBSplitter
import com.intellij.util.containers.isNullOrEmpty
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTree.BaseJTreePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action.HistoryCollapseRowAction
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action.HistoryExpandPathAction
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action.RefreshHistoryAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action.RequestDataCallback
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action.WidescreenModeHistoryAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.request.HistoryRequest
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.send.SendHistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.HistoryTreePanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.AbstractToolWindowJTabled
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import java.awt.BorderLayout
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.swing.BoxLayout
import javax.swing.JPanel
import javax.swing.tree.DefaultMutableTreeNode

class HistoryPanel : AbstractToolWindowJTabled(),
    HistoryTableComponent {

    /**
     * This field and the other component fields stay null until onCreateUI fills them.
     */
    private var rootPanel: JPanel? = null
    private var rootSPanel: JBSplitter? = null
    private var historyTreePanel: BaseJTreePanel? = null

    /**
     * handlerHistoryNode reads this store while the tree is first built, so injection must finish
     * before onCreateUI runs.
     */
    @Inject
    private lateinit var sqlLiteManager: TreeSqlLiteManager
    private var requestTable: JPanel? = null
    private var requestSplitter: JBSplitter? = null
    /**
     * This field, historyRequest and responsePanel are set together in createRequestTable, and
     * setData hands all three around.
     */
    private var sendHistoryPanel: SendHistoryPanel? = null
    private var historyRequest: HistoryRequest? = null

    private var responsePanel: ResponsePanel? = null

    override fun getDisplayName(): String {
        return MyBundle.message("app.setting.HistoryRequestPanel.name")
    }

    override fun setData() {
        // The safe call skips the wiring if the send panel is missing, but the next line's
        // non-null cast still throws when the tree is null.
        sendHistoryPanel?.acquireCurrentData(historyRequest, responsePanel, historyTreePanel)

        //设置组件数据
        (historyTreePanel as HistoryTreePanel).getOtherComponents(sendHistoryPanel, historyRequest, responsePanel)
    }

    override fun createAction(): List<AnAction> {
        // Each icon is chosen by IsDarkTheme once, when this list is built, so a later theme
        // change does not swap icons already created.
        return listOf(
            RefreshHistoryAnAction(
                MyBundle.message("app.setting.ToolWindowInterface.refresh"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.refreshDark else MyIcons.refresh,
                object : RequestDataCallback {
                    override fun onRequestDataReceived() {
                        // Refresh rebuilds the whole tree from storage and installs it as the tree
                        // panel's filtered model instead of re-creating the panel.
                        val node = handlerHistoryNode()
                        (historyTreePanel as HistoryTreePanel).setFilteredModel(node as DefaultMutableTreeNode)
                    }
                }),

            HistoryExpandPathAction(
                MyBundle.message("app.setting.ToolWindowInterface.expand"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.expandAllDark else MyIcons.expandAll
            ),
            HistoryCollapseRowAction(
                MyBundle.message("app.setting.ToolWindowInterface.collapse"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.collapseAllDark else MyIcons.collapseAll
            ),

            WidescreenModeHistoryAnAction(
                MyBundle.message("app.setting.ToolWindowInterface.WidescreenModeAnAction"),
                if (IsDarkTheme.isDarkTheme()) MyIcons.splitVertically_dark else MyIcons.splitVertically
            )
        )
    }

    override fun onCreateUI() {
        rootPanel = JPanel(BorderLayout())
        add(rootPanel!!, BorderLayout.CENTER)

        // The first constructor argument makes the split vertical, so the tree sits above the
        // request area and each gets half the height.
        rootSPanel = JBSplitter(true, 0.5f).apply {
            this.dividerWidth = 15
            rootPanel!!.add(this, BorderLayout.CENTER)
        }
        //树
        historyTreePanel = (context.instance(HistoryTreePanel::class) as HistoryTreePanel).initTree(
            handlerHistoryNode() as DefaultMutableTreeNode,
            rootSPanel
        )
        rootSPanel?.firstComponent = historyTreePanel

        // This call must come before the next line, because requestTable is null until
        // createRequestTable assigns it.
        createRequestTable()
        rootSPanel?.secondComponent = requestTable
    }

    @Deprecated("已废弃")
    private fun handlerHistoryData(): Array<Array<Any?>> {
        // When the store returns null or nothing, this stays a zero-row array; otherwise each row
        // is a two-column pair.
        var data = arrayOf<Array<Any?>>()
        val history = sqlLiteManager.requestDataHistorySimpleAll
        if (!history.isNullOrEmpty()) {
            data = history!!.map {
                arrayOf<Any?>(
                    it.first,
                    it.second
                )
            }.toTypedArray()
        }
        return data
    }

    private fun handlerHistoryNode(): JTreeNode {
        // The result is a root with one child per calendar day labelled "day (count)", each
        // holding one leaf per record. For example, two records on one day and one on the next
        // give the labels "(2)" and "(1)".
        val rootNode = JTreeNodeData.createRootTreeNodeToolWindow()
        val jTreeData = sqlLiteManager.requestDataHistoryJTreeNodeData
        // Null or empty data returns the bare root, so the tree shows nothing instead of failing.
        if (jTreeData.isNullOrEmpty()) {
            return rootNode
        }
        // Every createTime must match this pattern exactly, because LocalDateTime.parse throws on
        // any mismatch and that aborts the whole build.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss") // 根据日期字符串的实际格式调整

        // 按创建日期分组
        val dataGroup = jTreeData.groupBy { it ->
            val localDateTime = LocalDateTime.parse(it.createTime, formatter)
            // Dropping the time of day makes every record from the same date share one key.
            val formattedDate = localDateTime.toLocalDate().toString()
            formattedDate
        }
        // groupBy keeps the order in which keys first appear, so day nodes follow the order the
        // manager returns rows in.
        val methodNodes = dataGroup.map { (key, value) ->
            val name = "$key (${value.size})"
            val methodNode = JTreeNodeData.createMethodTreeNodeToolWindow(name)
            for (v in value) {
                methodNode.add(JTreeNode(v))
            }
            methodNode
        }

        //初始化树
        for (node in methodNodes) {
            rootNode.add(node)
        }

        return rootNode
    }

    private fun createRequestTable() {
        requestTable = JPanel(BorderLayout())

        requestSplitter = JBSplitter(true, 0.5f).apply {
            this.dividerWidth = 15
            // This repeats the constructor's vertical flag, so the request area sits above the
            // response view.
            this.orientation = true
        }

        val rawPanel = JPanel()
        // The Y_AXIS box stacks the URL send bar above the request panel, in the order they are
        // added.
        rawPanel.layout = BoxLayout(rawPanel, BoxLayout.Y_AXIS)

        sendHistoryPanel = (context.instance(SendHistoryPanel::class) as SendHistoryPanel).apply {
            // context.init runs on the instance before createUrlSendPanel is called on it.
            rawPanel.add(context.init(this).createUrlSendPanel())
        }

        val requestPanel = context.instance(HistoryRequest::class) as HistoryRequest
        // The panel returned by createRequestPanel is both stored for setData and added to the
        // layout.
        historyRequest = context.init(requestPanel).createRequestPanel()
        rawPanel.add(historyRequest)

        requestSplitter!!.firstComponent = rawPanel

        val responseRoot = context.instance(ResponsePanel::class) as ResponsePanel
        responsePanel = context.init(responseRoot).createResponsePanel()
        requestSplitter!!.secondComponent = responsePanel

        requestTable!!.add(requestSplitter!!, BorderLayout.CENTER)
    }

    @Deprecated("已废弃")
    override fun getHistoryRequestTable(): BaseTablePanel? {
        // Callers must handle null, because this method never returns a table.
        return null
    }

    override fun getHistoryRequestTree(): BaseJTreePanel? {
        return historyTreePanel
    }


    override fun updateWidescreenMode() {
        rootSPanel?.apply {
            // Flipping orientation toggles the outer splitter between stacked and side-by-side;
            // before onCreateUI the safe call does nothing.
            this.orientation = !this.orientation
        }
    }

    /**
     * The cast throws if onCreateUI has not yet created the tree panel.
     */
    override fun expandPathFirstRowListen() {
        (historyTreePanel as HistoryTreePanel).expandPathFirstRow()
    }
}
