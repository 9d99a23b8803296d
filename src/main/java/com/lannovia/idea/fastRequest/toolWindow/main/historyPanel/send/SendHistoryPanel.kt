/*
 * Builds the one-row bar for replaying a history request: a method combo box, a URL field, and
 * send and cancel buttons. Send reads the request from the `HistoryRequest` given to
 * `acquireCurrentData`, adds a default scheme to the URL and passes it to
 * `ApacheHttpSend.sendRequestHistory`. Progress comes back as events on the
 * `REQUEST_STATUS_HISTORY` topic, which this panel subscribes to; the handlers swap the buttons,
 * show the response, and save the exchange to SQLite and the history tree. Per-node send entries
 * keyed by `nodeId` live in `refreshThreadProject(project)`, which these handlers read and clear.
 * Inject `project` and `treeSqlLiteManager`, then call `acquireCurrentData`, before the user can
 * press send.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.send

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBTextField
import com.lannovia.common.kit.toJson
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseSendPanel.FixedHeightPanel
import com.lannovia.idea.fastRequest.component.baseTree.BaseJTreePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestHistoryTopicListener
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.request.HistoryRequest
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.HistoryTreePanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.HistoryNodeType
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.swing.selected

import java.awt.Dimension
import java.awt.event.ItemEvent
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * 请求路径以及发送面板
 */
class SendHistoryPanel : FixedHeightPanel(30) {

    /**
     * 请求类型
     */
    var typeComboBox: JComboBox<String>? = null

    /**
     * url地址
     */
    var urlAddress: JBTextField? = null

    /**
     * 发送按钮
     */
    private var sendButton: JButton? = null

    /**
     * 取消按钮
     */
    private var cancelButton: JButton? = null

    /**
     * 请求参数
     */
    private var historyRequest: HistoryRequest? = null

    /**
     * 响应面板
     */
    private var responsePanel: ResponsePanel? = null

    /**
     * 历史数据表格面板
     */
    private var historyTreePanel: BaseJTreePanel? = null

    /**
     * 项目空间
     */
    @Inject
    lateinit var project: Project

    /**
     * sql工具
     */
    @Inject
    lateinit var treeSqlLiteManager: TreeSqlLiteManager

    /**
     * 构建url请求框
     */
    fun createUrlSendPanel(): JPanel {
        // Children are placed left to right in the order they are added at the end of this method.
        this.layout = BoxLayout(this, BoxLayout.X_AXIS)

        // The connection is kept only in this local and is used below to subscribe to the history
        // send-status topic; each call to this method opens another connection and subscription.
        val projectMessage = project.messageBus.connect()

        typeComboBox = createComboBox()

        urlAddress = JBTextField()

        sendButton = JButton(MyBundle.message("app.setting.UrlSendPanel.sendButton"), MyIcons.send)

        // The animated icon marks a request in flight while cancel is shown in place of send.
        cancelButton = JButton(MyBundle.message("app.setting.UrlSendPanel.cancelButton"), AnimatedIcon.Default())

        // 默认隐藏
        cancelButton!!.isVisible = false

        // 发送请求
        sendButton!!.addActionListener {
            // The `!!` throws if `acquireCurrentData` has not supplied a non-null request panel
            // before the click.
            val requestData = historyRequest!!.getRequestPanelData()
            var currentUrl = urlAddress!!.text
            // A blank URL shows a balloon and returns, so nothing is sent and both buttons keep
            // their state.
            if (currentUrl.isBlank()) {
                AccountStickyBalloon.showBalloon(
                    project, MyBundle.message("ideaPlugin.name"), MyBundle
                        .message("app.setting.ApacheHttpSend.urlInValid")
                )
                return@addActionListener
            }
            if (!currentUrl.startsWith("http")) {
                // 默认将协议添加到请求上 如果url地址为空  依旧以http协议请求  使用默认host地址请求
                currentUrl = "http://$currentUrl"
            }
            // The method is the selected combo text, one of the `HttpUrlType` type strings.
            val currentUrlType = typeComboBox!!.selected().toString()
            requestData.url = currentUrl
            requestData.type = currentUrlType
            // Exceptions from the send are only printed; button changes arrive later as topic
            // events, not from this call.
            try {
                ApacheHttpSend.sendRequestHistory(requestData, project)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 取消请求
        cancelButton!!.addActionListener {
            // Cancel does not change the buttons itself; it publishes `cancelSend`, and the
            // subscriber below (with any other subscriber) reacts to it.
            project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS_HISTORY).cancelSend()
        }

        // 监听Url地址栏的变化 更新请求路径中的path参数
        urlAddress!!.document.addDocumentListener(object : DocumentListener {
            // Insert, remove and attribute changes all rerun `checkInput`, so the path parameter
            // panel follows the URL as it is typed.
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


        // 订阅使用发送按钮\取消按钮\请求返回数据的方法
        projectMessage.subscribe(MessageTopic.REQUEST_STATUS_HISTORY, object : SendRequestHistoryTopicListener {
            // These callbacks may arrive on any thread; the handlers they call wrap their Swing
            // changes in `SwingUtilities.invokeLater`.
            override fun startSend() {
                // 将发送按钮改成取消图标并且设置runnable状态为发送中
                startSendButton()
            }

            override fun cancelSend() {
                // 将取消按钮改成发送图标并且设置runnable状态为停滞
                cancelButton()
            }

            override fun acquireResponse(nodeId: String) {
                // 接收请求出现的值
                acquireResponseButton(nodeId)
            }

            // Unlike the other handlers, saving runs on the publishing thread, so the database
            // write happens there too.
            override fun saveCurrentHistory(requestData: RequestData, responseData: ResponseData) {
                // 存储当前的请求以及响应参数
                saveCurrentHistoryButton(requestData, responseData)
            }

            override fun endSend(nodeId: String) {
                // 结束发送
                endSendButton(nodeId)
            }
        })

        // 将组件添加到面板中
        add(typeComboBox)
        // Order here is the visual order: method, URL, then send and cancel in the same slot (only
        // one of them is visible at a time).
        add(urlAddress)
        add(sendButton)
        add(cancelButton)

        return this
    }

    /**
     * 创建请求类型的下拉框
     */
    private fun createComboBox(): ComboBox<String> {
        // Items follow `HttpUrlType` declaration order, and the combo box initially selects the
        // first one.
        val items = HttpUrlType.values().map { it.type }.toTypedArray()
        val comboBox = ComboBox(items)

        // 监听选项变化以调整下拉框大小
        comboBox.addItemListener { event ->
            if (event.stateChange == ItemEvent.SELECTED) {
                val selectedItem = event.item as? String
                val fontMetrics = comboBox.getFontMetrics(comboBox.font)
                // Example: a selected text 40 px wide gives 40 + 50 = 90 px; a null item gives
                // just the 50 px padding. This replaces the 76 px starting width set below on the
                // first selection change.
                val textWidth = selectedItem?.let { fontMetrics.stringWidth(it) } ?: 0
                val padding = 50
                val newWidth = textWidth + padding

                // 更新下拉框大小
                comboBox.preferredSize = Dimension(newWidth, comboBox.preferredSize.height)
                comboBox.revalidate()
            }
        }

        // 设置默认的初始大小
        comboBox.preferredSize = Dimension(76, comboBox.preferredSize.height)
        return comboBox
    }

    /**
     * 取消按钮的方法
     */
    private fun cancelButton() {
        // Runs on the event thread: restores the send button and resets the shared history state.
        SwingUtilities.invokeLater {
            cancelButton?.isVisible = false
            sendButton?.isVisible = true
            refreshThreadProject(project).resetHistory()
        }
    }

    /**
     * 发送按钮的方法
     */
    private fun startSendButton() {
        // `gettingHistory` runs immediately on the caller's thread, while the button swap is
        // queued for the event thread.
        refreshThreadProject(project).gettingHistory()

        SwingUtilities.invokeLater {
            cancelButton?.isVisible = true
            sendButton?.isVisible = false
        }
    }

    /**
     * 请求返回之后需要额外处理的方法
     */
    private fun acquireResponseButton(nodeId: String) {
        SwingUtilities.invokeLater {
            // This is null if no entry exists for `nodeId`, for example after `endSendButton` has
            // removed it.
            val treeNodeSend = refreshThreadProject(project).treeNodeSendHistory[nodeId] as TreeNodeSend?

            if (treeNodeSend?.responseData != null) {
                val responseData = treeNodeSend?.responseData
                responsePanel?.also {
                    // The same entry is read again for its URL; a missing URL is passed as an
                    // empty string.
                    val url = refreshThreadProject(project).treeNodeSendHistory[nodeId] as TreeNodeSend?
                    it.setResponsePanelData(responseData!!, url?.requestData?.url ?: "")
                }
                // `endSendButton` queues another `invokeLater`, so the entry is removed only after
                // this block has finished.
                endSendButton(nodeId)
            }

        }
    }


    /**
     * 结束按钮的方法
     */
    private fun endSendButton(nodeId: String) {
        SwingUtilities.invokeLater {
            cancelButton?.isVisible = false
            sendButton?.isVisible = true
            refreshThreadProject(project).resetHistory()
            // Removing the entry makes later lookups for this `nodeId` return null, so a later
            // `acquireResponse` for it does nothing.
            refreshThreadProject(project).treeNodeSendHistory.remove(nodeId)
        }

    }

    /**
     * 存储当前的请求以及响应参数
     */
    private fun saveCurrentHistoryButton(requestData: RequestData, responseData: ResponseData) {
        // 首先处理存储到数据库中的部分
        var his = RequestDataHistory(requestData.nodeId, requestData.nodeId)

        // Collection fields below are stored as JSON text; an empty string is used where `toJson`
        // returns null.
        his.type = requestData.type
        his.url = requestData.url
        his.params = requestData.params.toJson() ?: ""
        his.paths = requestData.paths.toJson() ?: ""

        his.headers = requestData.headerDatas.toJson() ?: ""
        his.cookies = requestData.cookies.toJson() ?: ""

        his.bodyType = requestData.bodyData.bodyType

        his.formDatas = requestData.bodyData.formDatas.toJson() ?: ""
        his.wwwFormDatas = requestData.bodyData.wwwFormDatas.toJson() ?: ""
        his.json = requestData.bodyData.jsonData.data.toJson() ?: ""
        // XML, raw and binary bodies are stored as they are, without JSON encoding.
        his.xml = requestData.bodyData.xmlData.data
        his.rawData = requestData.bodyData.rawData.data
        his.binaryData = requestData.bodyData.binaryData.data

        val type = responseData.contentType ?: ""

        // A content type starting with "File" stores no body and records the type as "Text". Any
        // other type, including a null content type (treated as ""), stores the bytes
        // Base64-encoded so they fit in a text column.
        if (!type.startsWith("File")) {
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

        // Both timestamps use the same local second-precision string, so a new record has an equal
        // `createTime` and `updateTime`.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now()
        val formattedDateTime = now.format(formatter)

        his.createTime = formattedDateTime

        his.updateTime = formattedDateTime

        // The record is saved before the tree row is added, and the row is built from the same
        // `his` object.
        treeSqlLiteManager.saveRequestDataHistory(his)

        // 刷新左侧API工程
        historyTreePanel?.also {
            (it as HistoryTreePanel).addRow(
                JTreeNodeData(
                    his.historyId, his.url.toString(), his.createTime ?: "", his.url ?: "", his
                        .type ?: "", HistoryNodeType.METHOD.type
                )
            )
        }


    }

    /**
     * 获取当前存储的参数
     */
    fun acquireCurrentData(
        historyRequest: HistoryRequest?, responsePanel: ResponsePanel?, historyTreePanel: BaseJTreePanel?
    ) {
        // All three may be null. A null response panel or tree panel just skips those updates, but
        // a null `historyRequest` makes the send button throw.
        this.historyRequest = historyRequest
        this.responsePanel = responsePanel
        this.historyTreePanel = historyTreePanel
    }

    /**
     * 校验url是否正确
     */
    private fun checkInput() {
        // A blank URL clears the path parameters and skips validation.
        if (urlAddress!!.text.isBlank()) {
            historyRequest?.clearPathData()
            return
        }
        var currentUrl = urlAddress!!.text
        if (!currentUrl.startsWith("http")) {
            // 默认将协议添加到请求上 如果url地址为空  依旧以http协议请求  使用默认host地址请求
            currentUrl = "http://$currentUrl"
        }

        // An invalid URL leaves the previous path parameters in place.
        val validUrl = isValidUrl(currentUrl)
        if (validUrl) {
            val pathParams = extractPathParams(currentUrl)

            historyRequest?.updatePathPanelData(pathParams)
        }

    }

    private fun extractPathParams(url: String): List<String> {
        val regex = Regex("\\{(.*?)\\}") // 匹配大括号中的内容
        return regex.findAll(url) // 找到所有匹配
            .map { it.groupValues[1] } // 取出匹配的内容
            .filter { it.isNotBlank() } // 排除空白内容
            .distinct() // 去重
            .toList()
    }

    private fun isValidUrl(urlString: String): Boolean {
        return try {
            URL(urlString) // 尝试创建URL对象
            true // 成功则返回true
        } catch (e: Exception) {
            false // 捕获到异常，说明URL不合法
        }
    }

}
