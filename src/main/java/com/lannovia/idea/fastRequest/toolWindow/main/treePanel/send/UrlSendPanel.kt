/*
 * Builds the request toolbar: a method selector, a URL field, a history popup button, a
 * send/cancel button pair and a ".http" export button. Before any button is clicked, the injected
 * project and treeSqlLiteManager must be set, createUrlSendPanel must be called and
 * acquireCurrentData must supply the request and response panels. Sending hands the request to
 * ApacheHttpSend, and progress comes back as REQUEST_STATUS message-bus callbacks. Those callbacks
 * swap button visibility, show the response held in the treeNodeSend map, save history to SQLite
 * and reload editors. The currentNodeId field ties all of these together because it is the key
 * used for the treeNodeSend map and for history lookups.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBTextField
import com.lannovia.common.kit.toJson
import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.httpfile.convert.RequestDataConverter
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseSendPanel.FixedHeightPanel
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WWWFormDataType
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesType
import com.lannovia.idea.fastRequest.component.request.header.HeaderType
import com.lannovia.idea.fastRequest.component.request.path.PathType
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.data.response.ResponseCookie
import com.lannovia.idea.fastRequest.data.response.ResponseHeader
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestTopicListener
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.HistoryTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.HistoryTreePanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.HistoryNodeType
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.request.RequestPanel
import com.lannovia.idea.fastRequest.util.JsonToMap
import com.lannovia.idea.fastRequest.util.toMD5
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.swing.selected
import java.awt.Component
import java.awt.Dimension
import java.awt.event.ItemEvent
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.text.Regex

/**
 * 顶端发送请求按钮组件
 */
class UrlSendPanel : FixedHeightPanel(30) {
    /**
     * Holds the HttpUrlType method names; the selected item becomes RequestData.type when sending,
     * and the loaders below set it from saved data.
     */
    var typeComboBox: JComboBox<String>? = null
    var urlAddress: JBTextField? = null
    /**
     * The button component built from historyPopupMenuClass, which receives this panel as its
     * owner.
     */
    private var historyPopupMenu: Component? = null
    private var historyPopupMenuClass: HistoryPopupMenu? = null
    private var sendButton: JButton? = null
    /**
     * Exports the request to a .http file instead of sending it.
     */
    private var sendButton1: JButton? = null
    /**
     * Shown only while a request is in flight; startSendButton shows it, and cancelButton,
     * resetButton and endSendButton hide it again.
     */
    private var cancelButton: JButton? = null
    /**
     * Supplied by acquireCurrentData and null until then; the send handlers dereference
     * requestPanel with !!, so it must be set before a click.
     */
    private var requestPanel: RequestPanel? = null
    private var responsePanel: ResponsePanel? = null

    /**
     * Must be injected before createUrlSendPanel, which reads its message bus and base path.
     */
    @Inject
    lateinit var project: Project

    /**
     * Used to save history, load saved requests and history rows, and look up module names for URL
     * prefixes.
     */
    @Inject
    lateinit var treeSqlLiteManager: TreeSqlLiteManager
    /**
     * Filled once in createUrlSendPanel; the handlers below call refreshThreadProject(project)
     * directly to reach treeNodeSend.
     */
    private var refreshThread: RefreshThread? = null

    /**
     * Key of the request being shown or sent; a "tmp" prefix marks an ad-hoc request with no saved
     * tree node, which setDefaultRequest skips.
     */
    var currentNodeId: String? = null

    /**
     * Resolved lazily on the first history save; a null lookup is retried on the next save.
     */
    private var historyTableComponent: HistoryTableComponent? = null
    /**
     * Resolved lazily by getPrefix on first use.
     */
    private var prefixUrlTableComponent: PrefixUrlTableComponent? = null
    fun createUrlSendPanel(): JPanel {
        this.layout = BoxLayout(this, BoxLayout.X_AXIS)

        // The connection opened here is used at the end of this method to subscribe to
        // REQUEST_STATUS.
        val projectMessage = project.messageBus.connect()
        this.typeComboBox = createComboBox()
        this.urlAddress = JBTextField()
        this.historyPopupMenuClass =
            HistoryPopupMenu(MyBundle.message("app.setting.UrlSendPanel.history"), this)
        this.historyPopupMenu = CreateGroupAction.createActionButton(historyPopupMenuClass!!)
        // Fixing all three sizes keeps the horizontal BoxLayout from stretching the button along
        // the row.
        this.historyPopupMenu!!.preferredSize = Dimension(25, 25)
        this.historyPopupMenu!!.minimumSize = Dimension(25, 25)
        this.historyPopupMenu!!.maximumSize = Dimension(25, 25)

        this.sendButton = JButton(
            MyBundle.message("app.setting.UrlSendPanel.sendButton"),
            MyIcons.send
        )
        this.sendButton1 = JButton(".http", MyIcons.send)
        this.cancelButton = JButton(
            MyBundle.message("app.setting.UrlSendPanel.cancelButton"),
            AnimatedIcon.Default()
        )
        // Hidden until a startSend callback arrives, so only one of send and cancel is visible at
        // a time.
        this.cancelButton!!.isVisible = false
        if (refreshThread == null) {
            refreshThread = refreshThreadProject(project)
        }

        // Collects the panel's request data, rejects a blank URL with a balloon, normalises the
        // scheme, stamps URL and method, assigns a temporary id when needed and dispatches.
        this.sendButton!!.addActionListener {
            val requestData = requestPanel!!.getRequestPanelData()
            val currentUrl = this.urlAddress!!.text
            if (currentUrl.isBlank()) {
                AccountStickyBalloon.showBalloon(
                    project,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.ApacheHttpSend.urlInValid")
                )
                return@addActionListener
            }
            val currentUrlType = this.typeComboBox!!.selected().toString()
            var cu = currentUrl
            if (!cu.startsWith("http")) {
                cu = "http://$cu"
            }
            requestData.url = cu
            requestData.type = currentUrlType
            // A request with no node id gets "tmp" plus the hash of URL and method, so sending the
            // same URL with the same method again reuses the same temporary id.
            if (requestData.nodeId.isNullOrBlank()) {
                requestData.nodeId = "tmp${handlerUrlMd5Id(cu, currentUrlType)}"
            }
            // Recorded before dispatch so the later cancel, acquireResponse and endSend callbacks
            // look up this request's entry in treeNodeSend.
            this.currentNodeId = requestData.nodeId
            try {
                // Failures are only printed; the button state stays as the bus callbacks left it.
                ApacheHttpSend.sendRequestInterface(requestData, project)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Prepares the request exactly as the send button does, but writes it with
        // RequestDataConverter under project.basePath; currentNodeId is left unchanged here.
        this.sendButton1!!.addActionListener {
            val requestData = requestPanel!!.getRequestPanelData()
            val currentUrl = this.urlAddress!!.text
            if (currentUrl.isBlank()) {
                AccountStickyBalloon.showBalloon(
                    project,
                    MyBundle.message("ideaPlugin.name"),
                    MyBundle.message("app.setting.ApacheHttpSend.urlInValid")
                )
                return@addActionListener
            }
            val currentUrlType = this.typeComboBox!!.selected().toString()
            var cu = currentUrl
            if (!cu.startsWith("http")) {
                cu = "http://$cu"
            }
            requestData.url = cu
            requestData.type = currentUrlType
            if (requestData.nodeId.isNullOrBlank()) {
                requestData.nodeId = "tmp${handlerUrlMd5Id(cu, currentUrlType)}"
            }

            try {
                RequestDataConverter.exportFile(requestData, project.basePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cancelling only publishes cancelSend on the topic; this panel's own listener
        // (cancelButton()) and any other subscriber react to it.
        this.cancelButton!!.addActionListener {
            project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).cancelSend()
        }

        // Programmatic setText calls in the loaders below also fire this listener, so loading a
        // request re-syncs path parameters too.
        urlAddress!!.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent?) {
                checkInput()
            }

            override fun removeUpdate(e: DocumentEvent?) {
                checkInput()
            }

            override fun changedUpdate(e: DocumentEvent?) {
                checkInput()
            }
        })
        // The add order fixes the left-to-right layout: method, URL, history, send, cancel,
        // export.
        this.add(this.typeComboBox)
        this.add(this.urlAddress)
        this.add(this.historyPopupMenu)
        this.add(this.sendButton)
        this.add(this.cancelButton)
        this.add(this.sendButton1)

        // Each topic callback is forwarded to a private handler below; the handlers that touch
        // button visibility wrap that work in SwingUtilities.invokeLater.
        projectMessage.subscribe(MessageTopic.REQUEST_STATUS, object : SendRequestTopicListener {
            override fun resetSend() {
                resetButton()
            }

            override fun startSend() {
                startSendButton()
            }

            override fun startSendRequest(node: RequestData?) {
                startSendRequestButton(node)
            }

            override fun cancelSend() {
                cancelButton()
            }

            override fun acquireResponse() {
                acquireResponseButton()
            }

            override fun saveCurrentHistory(requestData: RequestData, responseData: ResponseData) {
                saveCurrentHistoryButton(requestData, responseData)
            }

            override fun endSend() {
                endSendButton()
            }

            override fun setRequestAndResponse(node: RequestData?) {
                setRequestAndResponseButton(node)
            }

        })

        return this
    }

    /**
     * Items follow HttpUrlType declaration order; the box starts 76 px wide and is resized to the
     * text width plus 50 px on each selection, e.g. a 30 px label gives 80 px.
     */
    private fun createComboBox(): ComboBox<String> {
        val items = HttpUrlType.values().map { it.type }.toTypedArray()
        val box = ComboBox(items)

        box.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                val selectedItem = event.item as? String
                val metrics = box.getFontMetrics(box.font)
                // A non-String or null item counts as width 0, which leaves a 50 px box.
                val textWidth = selectedItem?.let { metrics.stringWidth(it) } ?: 0
                // 添加额外的宽度用于 padding
                val newWidth = textWidth + 50
                box.preferredSize = Dimension(newWidth, box.preferredSize.height)
                box.revalidate() // 确保布局发生变化
            }
        }
        box.preferredSize = Dimension(76, box.preferredSize.height)
        return box
    }

    private fun handlerUrlMd5Id(url: String, urlType: String): String {
        return (url + urlType).toMD5()
    }

    /**
     * Either panel may be null; the status handlers use safe calls, but the send buttons need
     * requestPanel to be non-null.
     */
    fun acquireCurrentData(
        requestPanel: RequestPanel?,
        responsePanel: ResponsePanel?
    ) {
        this.requestPanel = requestPanel
        this.responsePanel = responsePanel
    }

    /**
     * A blank field clears the path table. Otherwise the text is normalised as in sending, and
     * only if java.net.URL accepts it are the brace names pushed to the path panel. An unparsable
     * URL leaves the table as it was.
     */
    private fun checkInput() {
        if (urlAddress!!.text.isBlank()) {
            requestPanel?.clearPathData()
            return
        }
        var cu = this.urlAddress!!.text
        if (!cu.startsWith("http")) {
            cu = "http://$cu"
        }
        if (isValidUrl(cu)) {
            //计算{}
            val pathParams = extractPathParams(cu)
            // 更新路径参数
            requestPanel?.updatePathPanelData(pathParams)

        }
    }

    private fun extractPathParams(url: String): List<String> {
        val regex = Regex("\\{(.*?)\\}")
        return regex.findAll(url)
            .map { it.groupValues[1] }
            .filter { it.isNotBlank() }
            .distinct()
            .toList()
    }

    /**
     * Valid means only that the java.net.URL constructor threw nothing; any exception, such as one
     * for an unknown protocol, yields false.
     */
    private fun isValidUrl(urlString: String): Boolean {
        return try {
            URL(urlString)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs on the event thread because bus callbacks may arrive from a sending thread.
     */
    private fun startSendButton() {
        SwingUtilities.invokeLater {
            this.cancelButton?.isVisible = true
            this.sendButton?.isVisible = false
        }
    }

    /**
     * A null node is ignored. Otherwise the node id, URL text (which also runs checkInput) and
     * method are loaded, both panels are cleared, and the request panel is refilled with the flag
     * set to true.
     */
    private fun startSendRequestButton(node: RequestData?) {
        if (node == null) {
            return
        }
        currentNodeId = node.nodeId
        this.urlAddress?.text = node.url
        typeComboBox?.selectedItem = node.type

        requestPanel?.clearRequestPanelData()
        responsePanel?.clearResponsePanelData()
        requestPanel?.setRequestPanelData(node, true)
    }

    /**
     * Restores the send button and marks the current node's treeNodeSend entry as CANCEL. If no
     * entry exists, a placeholder holding only the id and the CANCEL state is created. With a null
     * currentNodeId, nothing is recorded.
     */
    private fun cancelButton() {
        SwingUtilities.invokeLater {
            this.cancelButton?.isVisible = false
            this.sendButton?.isVisible = true
            val treeNodeSendElement = refreshThreadProject(project).treeNodeSend[currentNodeId]
            if (treeNodeSendElement != null) {
                refreshThreadProject(project).treeNodeSend[currentNodeId]?.currentType =
                    CurrentType.CANCEL.type
            } else {
                currentNodeId?.let {
                    refreshThreadProject(project).treeNodeSend[it] = TreeNodeSend(
                        it,
                        null,
                        null,
                        CurrentType.CANCEL.type,
                        null
                    )
                }
            }
        }
    }

    /**
     * Only swaps visibility; the treeNodeSend entry is left in place.
     */
    private fun resetButton() {
        SwingUtilities.invokeLater {
            this.cancelButton?.isVisible = false
            this.sendButton?.isVisible = true

        }
    }

    /**
     * Shows the response stored for currentNodeId together with its request URL (or "" if missing)
     * and then ends the send. If no response is stored yet, nothing changes and the cancel button
     * stays visible.
     */
    private fun acquireResponseButton() {
        SwingUtilities.invokeLater {


            val treeNodeSendElement = refreshThreadProject(project).treeNodeSend[currentNodeId]
            treeNodeSendElement?.responseData?.let {
                responsePanel?.setResponsePanelData(
                    it,
                    refreshThreadProject(project).treeNodeSend[currentNodeId]?.requestData?.url
                        ?: ""
                )
                // endSendButton queues a further invokeLater, so the entry is removed only after
                // this runnable finishes reading it.
                endSendButton()
            }
        }
    }

    /**
     * Builds one history row under a random UUID. It copies link ids from the tree-node record,
     * serialises each request part to JSON, stores the response body as Base64 and stamps both
     * times. The row is then saved to SQLite and appended to the history tree.
     */
    private fun saveCurrentHistoryButton(requestData: RequestData, responseData: ResponseData) {
        val s = UUID.randomUUID().toString()
        val his = RequestDataHistory(s, requestData.nodeId)

        // The tree-node record is converted to JSON and then to a map to read five link ids; each
        // missing or blank key becomes "".
        val tempId = treeSqlLiteManager.getTreeNodeToolWindowByNodeId(requestData.nodeId)
        if (tempId != null && !tempId.isNullOrBlank()) {
            // A parse failure is printed and the link ids stay unset, but the row is still saved.
            try {
                val jsonToMap = JsonToMap.jsonToMap("${tempId.toJson()}")
                if (jsonToMap != null) {
                    his.pathId =
                        if (!jsonToMap["pathId"].anyIsNullOrBlank()) "${jsonToMap["pathId"]}" else ""

                    his.methodNameId =
                        if (!jsonToMap["methodNameId"].anyIsNullOrBlank()) "${jsonToMap["methodNameId"]}" else ""

                    his.parameterId =
                        if (!jsonToMap["parameterId"].anyIsNullOrBlank()) "${jsonToMap["parameterId"]}" else ""

                    his.responseId =
                        if (!jsonToMap["responseId"].anyIsNullOrBlank()) "${jsonToMap["responseId"]}" else ""

                    his.urlId =
                        if (!jsonToMap["urlId"].anyIsNullOrBlank()) "${jsonToMap["urlId"]}" else ""

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        his.type = requestData.type
        his.url = requestData.url
        // toJson may yield null, so "" is stored instead; the same applies to the lines below.
        his.params = requestData.params.toJson() ?: ""
        his.paths = requestData.paths.toJson() ?: ""
        his.headers = requestData.headerDatas.toJson() ?: ""
        his.cookies = requestData.cookies.toJson() ?: ""

        his.bodyType = requestData.bodyData.bodyType
        his.formDatas = requestData.bodyData.formDatas.toJson() ?: ""
        his.wwwFormDatas = requestData.bodyData.wwwFormDatas.toJson() ?: ""
        his.json = requestData.bodyData.jsonData.data.toJson() ?: ""
        his.xml = requestData.bodyData.xmlData.data
        his.rawData = requestData.bodyData.rawData.data
        his.binaryData = requestData.bodyData.binaryData.data

        val contentType = responseData.contentType ?: ""
        // A missing content type counts as "" and is stored. A type starting with "File" keeps no
        // body and records "Text", so replaying it later shows no file bytes.
        if (!contentType.startsWith("File")) {
            his.responseData = Base64.getEncoder().encodeToString(responseData.byte)
            his.responseDataType = responseData.contentType
        } else {
            his.responseData = null
            his.responseDataType = "Text"
        }
        his.code = responseData.code
        his.time = responseData.time
        his.size = responseData.size
        his.responseHeaders = responseData.headers.toJson() ?: ""
        his.responseCookies = responseData.cookies.toJson() ?: ""

        // Second precision in the local time zone; create and update share one value because the
        // row is new.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now()

        val formattedDateTime = now.format(formatter)
        his.createTime = formattedDateTime
        his.updateTime = formattedDateTime

        treeSqlLiteManager.saveRequestDataHistory(his)

        if (this.historyTableComponent == null) {
            historyTableComponent = GetAnyToolWindowPanel.getHistoryPanelNoSelect(project)
        }
        // The tree is cast to HistoryTreePanel and the new row uses the URL as both label and URL,
        // with the METHOD node type.
        historyTableComponent?.getHistoryRequestTree()?.let {
            (it as HistoryTreePanel).addRow(
                JTreeNodeData(
                    his.historyId,
                    "${his.url}",
                    his.createTime ?: "",
                    his.url ?: "",
                    his.type ?: "",
                    HistoryNodeType.METHOD.type
                )
            )
        }
    }

    /**
     * Restores the buttons and drops the treeNodeSend entry; currentNodeId is read when the
     * runnable runs, not when it is queued.
     */
    private fun endSendButton() {
        SwingUtilities.invokeLater {
            this.cancelButton?.isVisible = false
            this.sendButton?.isVisible = true
            refreshThreadProject(project).treeNodeSend.remove(currentNodeId)

        }
    }

    /**
     * Same UI load as startSendRequestButton, followed by showing any response already held in
     * treeNodeSend for the node.
     */
    private fun setRequestAndResponseButton(node: RequestData?) {
        if (node == null) {
            return
        }
        currentNodeId = node.nodeId
        this.urlAddress?.text = node.url
        typeComboBox?.selectedItem = node.type
        requestPanel?.clearRequestPanelData()
        responsePanel?.clearResponsePanelData()
        requestPanel?.setRequestPanelData(node, true)
        acquireResponseButton()
    }

    /**
     * Null when no node is current; otherwise the history pairs stored for that node id.
     */
    fun getHistoryData(): List<Pair<String, String>>? {
        return currentNodeId?.let { treeSqlLiteManager.getRequestDataHistorySimple(it) }
    }

    /**
     * Reloads the saved request for the current node and rebuilds its full URL from the module
     * prefix. Temporary "tmp" ids return early, before the panels are cleared.
     */
    fun setDefaultRequest() {
        // stopEdit comes before the early return, so it runs even for temporary ids.
        requestPanel?.stopEdit()
        currentNodeId?.let {
            if (it.startsWith("tmp")) {
                return
            }
            requestPanel?.clearRequestPanelData()
            responsePanel?.clearResponsePanelData()
            treeSqlLiteManager.getRequestDataByNodeId(it)?.let { res ->
                requestPanel?.setRequestPanelData(res)
                var url = ""
                url = getPrefix(it)
                val u = res.url
                url = if (u.startsWith("/")) {
                    url + u
                } else {
                    "$url/$u"
                }
                this.urlAddress?.text = url
                typeComboBox?.selectedItem = res.type

            }
        }
    }

    /**
     * Does nothing without a current node or when the history id is unknown. The row's own node id
     * goes into the rebuilt request, and currentNodeId is left unchanged.
     */
    fun setHistoryRequest(historyId: String) {
        requestPanel?.stopEdit()
        currentNodeId?.let { nodeId ->
            val requestDataHistory = treeSqlLiteManager.getRequestDataHistoryId(historyId) ?: return
            val gson = Gson()
            var requestData: RequestData? = null
            var responseData: ResponseData? = null
            // Request and response are parsed in separate try blocks, so a failure in one still
            // lets the other be shown.
            try {
                // 定义反序列化用的列表类型
                val paramType = object : TypeToken<List<ParamData>>() {}.type
                val pathType = object : TypeToken<List<PathData>>() {}.type
                val headerType = object : TypeToken<List<HeaderData>>() {}.type
                val cookieType = object : TypeToken<List<CookiesData>>() {}.type
                val formTypeType = object : TypeToken<List<FormData>>() {}.type
                val wwwFormDataType = object : TypeToken<List<WwwFormData>>() {}.type

                // 反序列化 JSON 字符串为 Java 对象
                val paramDatas =
                    (if (!requestDataHistory.params.isNullOrBlank()) gson.fromJson<List<ParamData>>(
                        requestDataHistory.params,
                        paramType
                    ) else listOf()).map {
                        // Every restored row is reset to the TEXT kind; form data below keeps FILE
                        // rows and turns the rest into TEXT.
                        it.type = ParamType.TEXT.type
                        it
                    }

                val pathDatas =
                    (if (!requestDataHistory.paths.isNullOrBlank()) gson.fromJson<List<PathData>>(
                        requestDataHistory.paths,
                        pathType
                    ) else listOf()).map {
                        it.type = PathType.TEXT.type
                        it
                    }
                val headerDatas =
                    (if (!requestDataHistory.headers.isNullOrBlank()) gson.fromJson<List<HeaderData>>(
                        requestDataHistory.headers,
                        headerType
                    ) else listOf()).map {
                        it.type = HeaderType.TEXT.type
                        it
                    }
                val cookieDatas =
                    (if (!requestDataHistory.cookies.isNullOrBlank()) gson.fromJson<List<CookiesData>>(
                        requestDataHistory.cookies,
                        cookieType
                    ) else listOf()).map {
                        it.type = CookiesType.TEXT.type
                        it
                    }
                val formDatas =
                    (if (!requestDataHistory.formDatas.isNullOrBlank()) gson.fromJson<List<FormData>>(
                        requestDataHistory.formDatas,
                        formTypeType
                    ) else listOf()).map {
                        if (it.type != FormDataType.FILE.type) {
                            it.type = FormDataType.TEXT.type
                        }
                        it
                    }
                val wwwFormDatas =
                    (if (!requestDataHistory.wwwFormDatas.isNullOrBlank()) gson.fromJson<List<WwwFormData>>(
                        requestDataHistory.wwwFormDatas,
                        wwwFormDataType
                    ) else listOf()).map {
                        it.type = WWWFormDataType.TEXT.type
                        it
                    }
                // Missing body fields fall back to BodyType.NONE.doc and empty strings; the method
                // falls back to GET.
                val bodyData = BodyData(
                    requestDataHistory.bodyType ?: BodyType.NONE.doc,
                    formDatas,
                    wwwFormDatas,
                    JsonData(requestDataHistory.json ?: ""),
                    XmlData(requestDataHistory.xml ?: ""),
                    RawData(requestDataHistory.rawData ?: ""),
                    BinaryData(requestDataHistory.binaryData ?: "")
                )
                requestData = RequestData(
                    requestDataHistory.nodeId,
                    requestDataHistory.type ?: HttpUrlType.GET.type,
                    requestDataHistory.url ?: "",
                    paramDatas,
                    pathDatas,
                    cookieDatas,
                    headerDatas,
                    bodyData
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val responseCookieType = object : TypeToken<List<ResponseCookie>>() {}.type
                val responseHeaderType = object : TypeToken<List<ResponseHeader>>() {}.type
                val responseCookie =
                    if (!requestDataHistory.responseCookies.isNullOrBlank()) gson.fromJson<List<ResponseCookie>>(
                        requestDataHistory.responseCookies,
                        responseCookieType
                    ) else listOf()
                val responseHeader =
                    if (!requestDataHistory.responseHeaders.isNullOrBlank()) gson.fromJson<List<ResponseHeader>>(
                        requestDataHistory.responseHeaders,
                        responseHeaderType
                    ) else listOf()
                // Rows saved with a "File" content type have a null body, so the decode throws,
                // the catch runs and the response panel keeps its old content.
                responseData = ResponseData(
                    requestDataHistory.responseDataType,
                    Base64.getDecoder().decode(requestDataHistory.responseData),
                    responseCookie, responseHeader,
                    requestDataHistory.code, requestDataHistory.time, requestDataHistory.size
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            requestData?.let {
                requestPanel?.setRequestPanelData(it, true)
            }
            responseData?.let {
                responsePanel?.setResponsePanelData(it, requestData?.url ?: "")
            }
            // If request parsing failed, both fields receive null; setting the text also runs
            // checkInput.
            urlAddress?.text = requestData?.url
            typeComboBox?.selectedItem = requestData?.type
        }
    }

    /**
     * Finds the module name for the node, takes the first prefix-table row of that module, and
     * splits its server, port and URL fields on commas. AUTO rows use index 0 and other rows use
     * index 1. A blank result or any exception falls back to the local default.
     */
    private fun getPrefix(nodeId: String): String {
        var prefixUrl = ""
        if (prefixUrlTableComponent == null) {
            prefixUrlTableComponent = GetAnyToolWindowPanel.getPrefixPanelNoSelect(project)
        }
        try {
            val listAddress = getListAddress()
            val name = treeSqlLiteManager.getRequestDataByNodeIdResModuleName(nodeId)
            if (name != null) {
                listAddress?.get(name)?.let { s ->
                    val server = s[0].server.split(",")
                    val port = s[0].port.split(",")
                    val url = s[0].url.split(",")
                    val amendServer: MutableList<String> =
                        ArrayList()
                    for (add in server) {
                        var address = add
                        if (!isHttpOrHttps(add)) {
                            address = "http://$address"
                        }
                        amendServer.add(address)
                    }
                    prefixUrl = (if (s[0].type == EnvType.AUTO.type) {
                        "${amendServer[0]}:${port[0]}${if (url[0].isNotBlank()) "/${url[0].removePrefix("/")}" else ""}"
                    } else {
                        "${amendServer[1]}:${port[1]}${if (url[1].isNotBlank()) "/${url[1].removePrefix("/")}" else ""}"
                    })
                }
            }
            if (prefixUrl.isBlank()) {
                prefixUrl = "http://127.0.0.1:8080"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            prefixUrl = "http://127.0.0.1:8080"
        }
        return prefixUrl
    }

    private fun isHttpOrHttps(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /**
     * Null when the prefix component is absent or its table is empty; rows are grouped by
     * moduleName, keeping table order within each group.
     */
    private fun getListAddress(): Map<String, List<ServerAddress>>? {
        return prefixUrlTableComponent?.let {
            val tableData = it.getTableData()
            if (tableData.isNotEmpty()) {
                tableData.groupBy { g -> g.moduleName }
            } else null
        }
    }
}
