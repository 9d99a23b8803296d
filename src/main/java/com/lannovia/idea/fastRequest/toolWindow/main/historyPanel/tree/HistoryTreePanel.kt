/*
 * Shows stored request history as a searchable Swing tree of day groups holding request entries,
 * and loads a clicked entry back into the request, URL and response panels. buildTree installs the
 * renderer, a search field and a FilteredTreeModel over the same root; each edit of the search
 * text re-filters the tree and expands it. A left click on a method node reads the record through
 * treeSqlLiteManager and rebuilds the response from Base64 and JSON text with Gson. addRow puts
 * new entries at the top of their day group on the event thread and raises the count shown in that
 * group's name.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import com.intellij.ui.SearchTextField
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseTree.BaseJTreePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.response.ResponseCookie
import com.lannovia.idea.fastRequest.data.response.ResponseHeader
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.request.HistoryRequest
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.send.SendHistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.HistoryNodeType
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeCellRenderer
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.right.MethodRightClickType
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.right.PackageRightClickType

import java.awt.BorderLayout
import java.awt.event.MouseEvent
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel

/**
 * 历史搜索树
 * */
class HistoryTreePanel : BaseJTreePanel() {

    /**
     * Created in buildTree and null before it; its text drives the filter.
     */
    private var searchTextField: SearchTextField? = null

    /**
     * buildTree and setFilteredModel both replace this model, so a caller holding an older
     * instance holds one that is no longer on the tree.
     */
    fun getFilteredModel(): FilteredTreeModel? {
        return filteredModel
    }

    private var filteredModel: FilteredTreeModel? = null

    /**
     * Filled by injection; both click handlers look up history records by historyId through it.
     */
    @Inject
    lateinit var treeSqlLiteManager: TreeSqlLiteManager

    private var sendHistoryPanel: SendHistoryPanel? = null
    private var historyRequest: HistoryRequest? = null
    private var responsePanel: ResponsePanel? = null
    /**
     * The three panels stay null until this is called, and the click handlers then skip them
     * through safe calls.
     */
    fun getOtherComponents(
        sendHistoryPanel: SendHistoryPanel?,
        historyRequest: HistoryRequest?,
        responsePanel: ResponsePanel?
    ) {
        this.sendHistoryPanel = sendHistoryPanel
        this.historyRequest = historyRequest
        this.responsePanel = responsePanel
    }


    override fun buildTree(
        rooNode: DefaultMutableTreeNode,
        jTree: JTree
    ) {
        super.buildTree(rooNode, jTree)
        jTree.cellRenderer = JTreeNodeCellRenderer()
        jTree.selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
        jTree.isRootVisible = false
        // Fixed row height so every row takes the same space whatever the renderer returns.
        jTree.rowHeight = 25
        // 创建搜索框
        searchTextField = SearchTextField()
        // 创建过滤后的模型
        val treeModel = DefaultTreeModel(rooNode)
        // The DefaultTreeModel only hands its root over; FilteredTreeModel builds its own model on
        // that same root, so nodes are shared, not copied.
        filteredModel = FilteredTreeModel(treeModel)
        jTree.model = filteredModel

        // 在 JPanel 中添加搜索框
        val jPanel = this.jPanel
        // The search field sits on the north edge; when jPanel is null the field is created and
        // listened to but never shown.
        jPanel?.add(searchTextField!!, BorderLayout.NORTH)
        // 添加搜索框的事件监听器
        searchTextField?.addDocumentListener(object : DocumentListener {
            // All three document events route to filterTree, so typing, deleting and attribute
            // changes each re-filter.
            override fun insertUpdate(e: DocumentEvent?) {
                filterTree()
            }

            override fun removeUpdate(e: DocumentEvent?) {
                filterTree()
            }

            override fun changedUpdate(e: DocumentEvent?) {
                filterTree()
            }

            private fun filterTree() {
                // A null field or text becomes an empty filter, which shows every node; setFilter
                // lowercases again.
                val filterText = searchTextField?.text?.lowercase() ?: ""
                // 使用过滤后的模型来更新树的显示
                filteredModel?.setFilter(filterText)
                // 展开所有节点
                expandAllNodes()
            }
        })
        expandPathFirstRow()
    }
    /**
     * Runs later on the event thread, after the model is in place, and expands only the root's
     * first child; addRow inserts new day groups at index 0, so that is the newest group.
     */
    fun expandPathFirstRow() {
        SwingUtilities.invokeLater {
            filteredModel?.root?.let {
                val rootNode = it as JTreeNode
                if (rootNode.childCount > 0) {
                    val firstChild = rootNode.getChildAt(0) as DefaultMutableTreeNode
                    val path = TreePath(it).pathByAddingChild(firstChild)
                    jTree!!.expandPath(path)
                }
            }
        }
    }

    /**
     * The new model starts with an empty filter, so the whole tree shows even while the search
     * field still holds text.
     */
    fun setFilteredModel(rootNode: DefaultMutableTreeNode) {
        val treeModel = DefaultTreeModel(rootNode)
        filteredModel = FilteredTreeModel(treeModel)
        jTree!!.model = filteredModel
    }

    /**
     * Hides non-matching nodes at read time without removing them; the given model is used only
     * for its root, which must be a JTreeNode.
     */
    class FilteredTreeModel(originalModel: TreeModel) :
        DefaultTreeModel(originalModel.root as JTreeNode) {
        private var filterText = ""

        fun setFilter(filterText: String) {
            this.filterText = filterText.lowercase()
            // reload fires a structure change so the JTree asks for counts and children again
            // under the new filter.
            reload()
        }

        /**
         * With a filter set, counts only children that match or have a matching descendant; for
         * children "alpha", "beta", "gamma" and filter "ta" the count is 1.
         */
        override fun getChildCount(parent: Any?): Int {
            if (filterText.isEmpty()) {
                return super.getChildCount(parent)
            }

            var count = 0
            for (i in 0 until super.getChildCount(parent)) {
                if (isMatch(super.getChild(parent, i) as JTreeNode)) {
                    count++
                }
            }
            return count
        }

        /**
         * Walks the real children and returns the index-th matching one; in the "ta" example index
         * 0 maps to "beta" at real index 1, and an index past the matches yields null.
         */
        override fun getChild(parent: Any?, index: Int): Any? {
            if (filterText.isEmpty()) {
                return super.getChild(parent, index)
            }

            var filteredIndex = 0
            for (i in 0 until super.getChildCount(parent)) {
                val child = super.getChild(parent, i) as JTreeNode
                if (isMatch(child)) {
                    if (filteredIndex == index) {
                        return child
                    }
                    filteredIndex++
                }
            }
            return null
        }

        override fun getIndexOfChild(parent: Any?, child: Any?): Int {
            if (filterText.isEmpty() || parent == null || child == null) {
                return super.getIndexOfChild(parent, child)
            }

            // Counts only matching siblings before the child, so the index agrees with getChild.
            var filteredIndex = 0
            for (i in 0 until super.getChildCount(parent)) {
                val node = super.getChild(parent, i) as JTreeNode
                if (isMatch(node)) {
                    if (node === child) {
                        return filteredIndex
                    }
                    filteredIndex++
                }
            }
            // The child is not among the visible children of this parent.
            return -1
        }

        /**
         * Reached only with a non-empty filter; a node matches when its lowercased name contains
         * the filter or any descendant matches, so a day group stays visible when one of its
         * entries matches. The whole subtree is walked on each call, and each count or lookup
         * repeats it.
         */
        private fun isMatch(node: JTreeNode): Boolean {
            // 检查节点值是否包含搜索文本
            val data = node.userObject as JTreeNodeData
            if (data.name.lowercase().contains(filterText)) {
                return true
            }

            // 检查是否有子节点匹配
            for (i in 0 until super.getChildCount(node)) {
                if (isMatch(super.getChild(node, i) as JTreeNode)) {
                    return true
                }
            }

            return false
        }
    }

    /**
     * Empties both panels so that data from an earlier selection does not stay on screen.
     */
    private fun clearPanel() {
        historyRequest?.clearRequestPanelData()
        responsePanel?.clearResponsePanelData()
    }

    /**
     * Only method nodes load data; day and package nodes do nothing on a left click.
     */
    override fun leftMouseButton(data: Any) {
        //点击获取对应请求的参数,并填入历史面板
        val jTreeNode = data as JTreeNode
        if (jTreeNode.node.nodeType == HistoryNodeType.METHOD.type) {
            val requestDataHistory: RequestDataHistory? =
                treeSqlLiteManager.getRequestDataHistoryId(jTreeNode.node.historyId)
            // While the history status is 1 the click is dropped before anything is cleared, so
            // the panels keep their current content.
            if (refreshThreadProject(project).getHistoryStatus()==1 ){
                return
            }
            // Cleared even when no record is found, which leaves empty panels for a missing
            // record.
            clearPanel()
            if (requestDataHistory != null) {

                //request
                historyRequest?.setRequestPanelData(requestDataHistory)

                //url
                sendHistoryPanel?.let { s ->
                    s.urlAddress?.text = requestDataHistory.url
                    s.typeComboBox?.selectedItem = requestDataHistory.type
                }

                //response
                try {
                    val gson = Gson()
                    // The anonymous TypeToken subclasses keep the generic list types, so Gson
                    // builds typed lists and not raw maps.
                    val responseCookieType = object : TypeToken<List<ResponseCookie>>() {}.type
                    val responseHeaderType = object : TypeToken<List<ResponseHeader>>() {}.type
                    // The response body is kept as Base64 text and decoded to bytes here; null or
                    // blank cookie and header strings become empty lists without calling Gson.
                    val responseData = ResponseData(
                        requestDataHistory.responseDataType, java.util.Base64.getDecoder()
                            .decode(requestDataHistory.responseData),
                        if ((requestDataHistory.responseCookies ?: "").isNotBlank()) gson.fromJson(
                            requestDataHistory.responseCookies,
                            responseCookieType
                        ) else emptyList(),
                        if ((requestDataHistory.responseHeaders ?: "").isNotBlank()) gson.fromJson(
                            requestDataHistory.responseHeaders,
                            responseHeaderType
                        ) else emptyList(),
                        requestDataHistory.code,
                        requestDataHistory.time,
                        requestDataHistory.size
                    )
                    responsePanel?.setResponsePanelData(
                        responseData, requestDataHistory.url ?: ""
                    )
                } catch (e: Exception) {
                    // Bad Base64 or malformed JSON ends up here; the request and URL are already
                    // filled and the response panel stays cleared.
                    e.printStackTrace()
                }


            }

        }

    }

    /**
     * Double clicks are ignored on purpose.
     */
    override fun leftMouseButtonTwice(data: Any) {
        //nothing
    }

    /**
     * A method node opens its menu only when its record exists, passing the record converted by
     * historyRequest, which may be null; a package node opens the package menu.
     */
    override fun rightMouseButton(
        data: Any,
        e: MouseEvent
    ) {//右键
        val jTreeNode = data as JTreeNode
        if (jTreeNode.node.nodeType == HistoryNodeType.METHOD.type) {
            val requestDataHistory = treeSqlLiteManager.getRequestDataHistoryId(jTreeNode.node.historyId)
            if (requestDataHistory != null) {
                val methodRightClickType = MethodRightClickType()
                methodRightClickType.openRightPanelMethod(
                    e.point,
                    e.component,
                    jTreeNode,
                    jTree!!,
                    historyRequest?.historyConvertRequest(requestDataHistory),
                    treeSqlLiteManager,
                    project
                )
            }
        }
        // The two checks are independent, so a node of any other type opens no menu.
        if (jTreeNode.node.nodeType == HistoryNodeType.PACKAGE.type) {
            val packageRightClickType = PackageRightClickType()
            packageRightClickType.openRightPanelMethod(
                e.point,
                e.component,
                jTreeNode,
                jTree!!,
                treeSqlLiteManager,
                project
            )
        }
    }

    /**
     * All tree changes run later on the event thread, since callers may be on other threads.
     */
    fun addRow(jTreeNodeData: JTreeNodeData) {
        SwingUtilities.invokeLater {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            // createTime must have the form yyyy-MM-dd HH:mm:ss, or parsing throws inside the
            // runnable; only the date part, in ISO form, is kept as the group key.
            val time = LocalDateTime.parse(jTreeNodeData.createTime, formatter).toLocalDate().toString()

            var flag = false

            // The cast holds because FilteredTreeModel extends DefaultTreeModel; nodes are
            // inserted on its root directly.
            val treeModel = jTree!!.model as DefaultTreeModel
            val rootNode = treeModel.root as JTreeNode
            val children = rootNode.children()

            // Every group whose name starts with the date receives the entry, so duplicate groups
            // would each get a copy.
            while (children.hasMoreElements()) {
                val sonNode = children.nextElement() as JTreeNode
                if (sonNode.node.name.startsWith(time)) {
                    sonNode.insert(
                        JTreeNode(jTreeNodeData),
                        0
                    )
                    // The count in the group name goes up by one, so a name ending in "(3)"
                    // becomes "(4)".
                    sonNode.node.name = decrementNumberInParentheses(sonNode.node.name)
                    flag = true
                    //refreshing node
                    treeModel.reload(sonNode)
                }
            }
            // With no group for this date, a new one is made with a count of 1, holding the entry,
            // and placed first; a full reload shows it.
            if (!flag) {
                val jTreeNodeDataFirstNew = JTreeNodeData.createMethodTreeNodeToolWindow(
                    "$time (1)"
                )
                jTreeNodeDataFirstNew.add(JTreeNode(jTreeNodeData))
                rootNode.insert(jTreeNodeDataFirstNew, 0)
                treeModel.reload()
            }
        }
    }

    // 将括号中的数字加一
    private fun decrementNumberInParentheses(text: String): String {
        // Every parenthesized number in the text is replaced by that number plus one, whatever the
        // function's name says.
        val pattern = "\\((\\d+)\\)"
        val regex = Regex(pattern)
        return regex.replace(text) { matchResult ->
            val number = matchResult.groups[1]?.value?.toInt() ?: 0
            "(${number + 1})"
        }
    }


}
