/*
 * Drives a tree table of interface nodes. A single click on a method node first fills the URL bar
 * with a server prefix plus the node's path. It then restores the request panel from the project's
 * send-status map, from the sqlLiteManager cache, or by resolving the Java PSI method and building
 * request data from it. A double click navigates to the resolved method, and a right click opens a
 * popup for any node. The sibling panels must be supplied through getOtherComponents; PSI lookups
 * run on pooled threads inside read actions, and panel updates are queued on the UI thread with
 * invokeLater.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree

import com.google.gson.Gson
import com.google.inject.Inject
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.Computable
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo
import com.intellij.util.ui.ColumnInfo
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseTree.BaseTableTreePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.GetNodeRequest
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.request.RequestPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send.UrlSendPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.TreeRightClickPopup
import java.awt.event.MouseEvent
import java.util.concurrent.CountDownLatch

class InterfaceTableTree : BaseTableTreePanel() {

    /**
     * Set only by getOtherComponents; while it is null, the safe calls below skip every URL update
     * without error.
     */
    private var urlSendPanel: UrlSendPanel? = null

    private var requestPanel: RequestPanel? = null

    private var responsePanel: ResponsePanel? = null

    /**
     * Fetched lazily on the first click; if the lookup returns null, the elvis assignment tries
     * again on the next click.
     */
    private var prefixUrlTableComponent: PrefixUrlTableComponent? = null

    /**
     * Builds one column per InterfaceTableTreeHeader constant: LEFT_NAME becomes the tree column
     * and PATH shows node.url. The when has no else branch, so every new constant needs its own
     * branch here.
     */
    override fun getTableHeaders(): List<ColumnInfo<*, *>> {
        return InterfaceTableTreeHeader.values().map {
            when (it) {
                InterfaceTableTreeHeader.LEFT_NAME -> TreeColumnInfo(it.desc)
                InterfaceTableTreeHeader.PATH -> object : ColumnInfo<TableTreeNode, String>(it.desc) {
                    override fun valueOf(item: TableTreeNode) = item.node.url
                }
            }
        }
    }

    /**
     * Must run before clicks can reach the URL bar, the request panel or the response panel.
     */
    fun getOtherComponents(
        urlSendPanel: UrlSendPanel?,
        requestPanel: RequestPanel?,
        responsePanel: ResponsePanel?
    ) {
        this.urlSendPanel = urlSendPanel
        this.requestPanel = requestPanel
        this.responsePanel = responsePanel
    }

    /**
     * Does nothing until a single click has resolved psiMethod for the node, because the navigate
     * call is null-safe.
     */
    override fun leftMouseButtonTwice(data: Any) {
        if (data is TableTreeNode && data.node.nodeType == NodeTypeToolWindow.METHOD.type) {
            data.node.psiMethod?.navigate(true)
        }
    }

    /**
     * The order matters: URL bar first, then any send record, then cached data, and only on a miss
     * a fresh PSI analysis.
     */
    override fun leftMouseButton(data: Any) {
        if (data is TableTreeNode && data.node.nodeType == NodeTypeToolWindow.METHOD.type) {
            handlerSendPanel(data)
            // When a record exists, the published status events already restore the request and
            // response, so the cache is not consulted.
            if (handlerCurrentMethodSendType(data)) {//该接口是否已有发送记录
                return
            }
            //从缓存中读取该接口的请求数据
            val nodeData = handlerLeft(data)
            // Cached data is shown at once, while setPsi starts background PSI resolution so a
            // later double click can navigate.
            if (nodeData != null) {
                setPsi(data)
                // Both calls are queued with invokeLater, so on the UI thread the clear always
                // runs before the new data is set.
                clearRequestPanelData()
                setRequestPanelData(nodeData)
                return
            }
            //当前缓存中不存在获取最新数据。
            clearRequestPanelData()
            // While the refresh thread is handling nodes, the panels stay cleared and no analysis
            // starts.
            if (refreshThread.isHandlerNode()) {
                return
            }
            // Fresh data is also stored in the cache, so the next click on this node takes the
            // cached branch above.
            handlerLeftAnalyze(data)?.let { requestData ->
                try {
                    setRequestPanelData(requestData)
                    sqlLiteManager.setRequestData(requestData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unlike the left-click handlers, this one applies to every node type, not only methods.
     */
    override fun rightMouseButton(data: Any, e: MouseEvent) {
        if (data is TableTreeNode) {
            val rightClickPopup = TreeRightClickPopup()
            rightClickPopup.openRightPanel(e.point, e.component, data.node, sqlLiteManager)
        }
    }

    /**
     * 根据当前接口的发送记录同步请求状态，存在发送记录时返回 true。
     */
    private fun handlerCurrentMethodSendType(data: TableTreeNode): Boolean {
        // The send status is looked up by nodeId. A null entry publishes resetSend and returns
        // false. START or GETTING publishes startSend and startSendRequest, and END publishes
        // setRequestAndResponse. Any other currentType publishes nothing but still returns true.
        when (val currentNodeType = refreshThreadProject(project).treeNodeSend[data.node.nodeId]) {
            //当前方法没有发送请求
            null -> {
                project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).resetSend()
            }

            else -> {
                when (currentNodeType.currentType) {
                    CurrentType.START.type, CurrentType.GETTING.type -> {
                        //当前正在发送的请求
                        project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).apply {
                            startSend()
                            startSendRequest(currentNodeType.requestData)
                        }
                    }

                    CurrentType.END.type -> {
                        //完成发送请求，响应完成。
                        project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS)
                            .setRequestAndResponse(currentNodeType.requestData)
                    }
                }
                return true
            }
        }
        return false
    }

    private fun handlerSendPanel(data: TableTreeNode) {

        prefixUrlTableComponent =
            prefixUrlTableComponent ?: GetAnyToolWindowPanel.getPrefixPanelNoSelect(project)

        data.node.url?.let { url ->
            val prefix = getPrefix(data)
            val fullUrl = if (!url.startsWith("/")) {
                "$prefix/$url"
            } else {
                "$prefix$url"
            }
            urlSendPanel?.apply {
                urlAddress?.text = fullUrl
                typeComboBox?.selectedItem = data.node.urlType
                currentNodeId = data.node.nodeId
            }
        }
    }

    private fun getPrefix(data: TableTreeNode): String {
        return try {
            val listAddress = getListAddress()
            data.node.moduleName?.let { moduleName ->
                listAddress?.get(moduleName)?.firstOrNull()?.let { address ->
                    val server = address.server.split(",")
                    val port = address.port.split(",")
                    val url = address.url.split(",")
                    val amendedUrlList = server.map { urlStr ->
                        if (isHttpOrHttps(urlStr)) urlStr else "http://$urlStr"
                    }
                    if (address.type == EnvType.AUTO.type) {
                        buildUrl(amendedUrlList[0], port[0], url[0])
                    } else {
                        buildUrl(amendedUrlList[1], port[1], url[1])
                    }
                }
            } ?: DEFAULT_PREFIX
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_PREFIX
        }
    }

    private fun buildUrl(builder: String, port: String, urlCent: String): String {
        return "$builder:$port${
            urlCent.removePrefix("/").let {
                if (it.isNotBlank()) {
                    "/$it"
                } else ""
            }
        }"
    }

    /**
     * A failed cache read is printed and treated as a miss, so leftMouseButton falls through to
     * fresh analysis.
     */
    private fun handlerLeft(tableTreeNode: TableTreeNode): RequestData? {
        return try {
            sqlLiteManager.getRequestDataByNodeId(tableTreeNode.node.nodeId)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Fills in any missing PSI first, then builds full request data only when both class and
     * method were found. Otherwise it returns empty request data carrying nodeId and url, which is
     * also the result when JSON parsing or PSI work throws.
     */
    private fun handlerLeftAnalyze(tableTreeNode: TableTreeNode): RequestData? {
        // In dumb mode, null is returned, so the caller neither shows nor stores a request.
        if (DumbService.isDumb(project)) {
            return null
        }
        return try {
            val methodAcquire = parseMethodAcquire(tableTreeNode)
            resolvePsiElements(tableTreeNode, methodAcquire)

            when {
                tableTreeNode.node.psiClass != null && tableTreeNode.node.psiMethod != null -> {
                    GetNodeRequest(tableTreeNode.node.psiMethod!!, tableTreeNode.node.nodeId).getRequestData()
                }

                else -> RequestData.emptyRequestDataNoOne(tableTreeNode.node.nodeId, tableTreeNode.node.url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            RequestData.emptyRequestDataNoOne(
                tableTreeNode.node.nodeId, tableTreeNode.node.url
            )
        }
    }

    /**
     * The parsed className, methodName, paramter and classNameCurrent drive the PSI lookups below.
     */
    private fun parseMethodAcquire(tableTreeNode: TableTreeNode): MethodAcquire {
        return Gson().fromJson(tableTreeNode.node.interfaceDetailedData, MethodAcquire::class.java)
    }

    /**
     * Only the missing PSI elements are looked up, each on its own pooled thread. The latch starts
     * at the task count, for example 2 when both are null, and counts down in finally, so await
     * returns even if a task throws. The caller blocks until both lookups finish, so
     * handlerLeftAnalyze sees their results.
     */
    private fun resolvePsiElements(tableTreeNode: TableTreeNode, methodAcquire: MethodAcquire) {
        val tasks = mutableListOf<Runnable>()

        if (tableTreeNode.node.psiMethod == null)
            tasks += Runnable {
                resolvePsiMethod(tableTreeNode, methodAcquire)
            }


        if (tableTreeNode.node.psiClass == null)
            tasks += Runnable {
                resolvePsiClass(tableTreeNode, methodAcquire)
            }


        if (tasks.isNotEmpty()) {
            val countDownLatch = CountDownLatch(tasks.size)
            tasks.forEach { task ->
                ApplicationManager.getApplication().executeOnPooledThread {
                    try {
                        task.run()
                    } finally {
                        countDownLatch.countDown()
                    }
                }
            }
            countDownLatch.await()
        }
    }


    /**
     * Finds the class named by className, then the first method whose name matches and whose
     * parameter types, joined as canonical text with commas (such as "java.lang.String,int"),
     * equal paramter. If nothing matches, psiMethod is set to null.
     */
    private fun resolvePsiMethod(
        tableTreeNode: TableTreeNode,
        methodAcquire: MethodAcquire
    ) {
        val psiMethod = ApplicationManager.getApplication().runReadAction(Computable {
            val pc = JavaPsiFacade.getInstance(project).findClass(
                methodAcquire.className, GlobalSearchScope.allScope(project)
            )
            pc?.methods?.find { m ->
                m.name == methodAcquire.methodName && m.parameterList.parameters.joinToString(",") {
                    it.type.canonicalText
                } == methodAcquire.paramter
            }
        })
        tableTreeNode.node.psiMethod = psiMethod
    }

    /**
     * Looks up classNameCurrent, which is a separate field from the className used for the method
     * lookup.
     */
    private fun resolvePsiClass(
        tableTreeNode: TableTreeNode,
        methodAcquire: MethodAcquire
    ) {
        val psiClass = ApplicationManager.getApplication().runReadAction(Computable {
            JavaPsiFacade.getInstance(project).findClass(
                methodAcquire.classNameCurrent, GlobalSearchScope.allScope(
                    project
                )
            )
        })
        tableTreeNode.node.psiClass = psiClass
    }

    /**
     * Injected field; any click handler that reaches sqlLiteManager before injection throws,
     * because it is lateinit.
     */
    @Inject
    private lateinit var sqlLiteManager: TreeSqlLiteManager

    /**
     * Starts the same two lookups as resolvePsiElements but returns without waiting, so the PSI
     * fields are filled in later. In dumb mode it does nothing.
     */
    private fun setPsi(tableTreeNode: TableTreeNode) {
        try {
            if (DumbService.isDumb(project)) {
                return
            }
            val gson = Gson()
            val methodAcquire = gson.fromJson(tableTreeNode.node.interfaceDetailedData, MethodAcquire::class.java)
            //触发 ReadAction 方法必须是一个阻塞方法。
            var psiMethod: PsiMethod? = null
            var psiClass: PsiClass? = null
            // If either element is missing, both lookups run and each overwrites its own field.
            if (
                tableTreeNode.node.psiMethod == null || tableTreeNode.node.psiClass == null
            ) {
                ApplicationManager.getApplication().executeOnPooledThread {
                    try {
                        val psiClassMethod = ApplicationManager.getApplication().runReadAction(Computable {
                            JavaPsiFacade.getInstance(project).findClass(
                                methodAcquire.className, GlobalSearchScope.allScope(project)
                            )
                        })
                        psiMethod = ApplicationManager.getApplication().runReadAction(Computable {
                            psiClassMethod?.methods?.find { m ->
                                m.name == methodAcquire.methodName && m.parameterList.parameters.joinToString(",") {
                                    it.type.canonicalText
                                } == methodAcquire.paramter
                            }
                        })
                        tableTreeNode.node.psiMethod = psiMethod
                    } catch (e: Exception) {
                        throw e
                    }
                }
                ApplicationManager.getApplication().executeOnPooledThread {
                    try {
                        psiClass = ApplicationManager.getApplication().runReadAction(Computable {
                            JavaPsiFacade.getInstance(project).findClass(
                                methodAcquire.classNameCurrent, GlobalSearchScope.allScope(
                                    project
                                )
                            )
                        })
                        tableTreeNode.node.psiClass = psiClass
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清空请求面板和响应面板的数据
     */
    fun clearRequestPanelData() {
        ApplicationManager.getApplication().invokeLater {
            requestPanel?.clearRequestPanelData(false)
            responsePanel?.clearResponsePanelData()
        }
    }

    /**
     * 设置数据
     */
    fun setRequestPanelData(node: RequestData) {
        ApplicationManager.getApplication().invokeLater {
            requestPanel?.setRequestPanelData(node)
        }
    }

    /**
     * Groups the prefix table rows by moduleName, so rows without a module share the null key.
     * Returns null when the component is missing or the table is empty, which makes getPrefix fall
     * back to DEFAULT_PREFIX.
     */
    private fun getListAddress(): Map<String?, List<ServerAddress>>? {
        if (prefixUrlTableComponent?.getTableData().isNullOrEmpty()) {
            return null
        }
        return prefixUrlTableComponent?.getTableData()?.groupBy {
            it.moduleName
        }
    }

    private fun isHttpOrHttps(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    companion object {
        /**
         * Used whenever no module address applies or building the prefix throws.
         */
        private const val DEFAULT_PREFIX = "http://127.0.0.1:8080"
    }
}
