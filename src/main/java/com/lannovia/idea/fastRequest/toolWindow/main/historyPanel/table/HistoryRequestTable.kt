/*
 * Shows request history in a two-column table and, on a left click, loads the chosen history
 * record from TreeSqlLiteManager into the request, URL/method and response panels. Each row's id
 * is the text before the first comma in column 0. Loading looks up the record, clears the panels,
 * then refills them; the response body is Base64-decoded and cookies and headers are parsed from
 * JSON with Gson. The three panel references are shared state set by getOtherComponents, and each
 * one is skipped while it is null, so that call should come before clicks.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.response.ResponseCookie
import com.lannovia.idea.fastRequest.data.response.ResponseHeader
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.request.HistoryRequest
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.send.SendHistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table.historyColumn.HistoryLabelCellRenderer
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table.historyColumn.HistoryLabelEditor
import java.awt.event.MouseEvent
import java.util.Base64
import javax.swing.SwingUtilities
import javax.swing.table.DefaultTableModel

class HistoryRequestTable : BaseTablePanel() {
    @Inject
    lateinit var treeSqlLiteManager: TreeSqlLiteManager

    override fun getTableHeader(): Array<Any> {
        // Header titles follow the enum's declaration order, so column 0 is URL and column 1 is
        // TIME.
        return HistoryRequestTableHeader.values().map { it.doc }.toTypedArray()
    }

    override fun getNewNullRowData(): Array<Any> {
        // One empty cell per header column, matching the two enum entries.
        return arrayOf("", "")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        super.initDefaultTableModel(jTable, defaultTableModel)
        // Column 0 alone gets the history label renderer and editor; column 1 keeps the base table
        // defaults.
        jTable.columnModel.getColumn(0).cellRenderer = HistoryLabelCellRenderer()
        jTable.columnModel.getColumn(0).cellEditor = HistoryLabelEditor()
    }

    private var sendHistoryPanel: SendHistoryPanel? = null
    private var historyRequest: HistoryRequest? = null
    private var responsePanel: ResponsePanel? = null

    /**
     * Any argument passed as null leaves that panel unfilled, because every later use goes through
     * ?.
     */
    fun getOtherComponents(
        sendHistoryPanel: SendHistoryPanel?, historyRequest: HistoryRequest?, responsePanel: ResponsePanel?
    ) {
        this.sendHistoryPanel = sendHistoryPanel
        this.historyRequest = historyRequest
        this.responsePanel = responsePanel
    }

    override fun singleClick(e: MouseEvent) {
        if (SwingUtilities.isRightMouseButton(e)) {
            rightClick(e)
        } else {
            // Every non-right button, middle included, loads the selected row.
            leftClick()
        }
    }

    private fun leftClick() {
        jTable?.selectedRow?.takeIf { it != -1 }?.let {
            // A cell whose text is "42,abc" yields id "42"; text with no comma is used whole.
            val historyId = jTable!!.getValueAt(it, 0).toString().split(",")[0]
            val requestDataHistory = treeSqlLiteManager.getRequestDataHistoryId(historyId)
            //历史状态为1时不刷新面板
            if (refreshThreadProject(project).getHistoryStatus() == 1) return
            clearPanel()
            if (requestDataHistory != null) {
                //填充到main面板
                historyRequest?.setRequestPanelData(requestDataHistory)
                sendHistoryPanel?.apply {
                    urlAddress?.text = requestDataHistory.url
                    this.typeComboBox?.selectedItem = requestDataHistory.type
                }
                // Decoding or JSON errors are only printed; the panels were already cleared, and
                // the request and URL fields stay filled.
                try {
                    val gson = Gson()
                    val responseCookieType = object : TypeToken<List<ResponseCookie?>?>() {}.type
                    val responseHeaderType = object : TypeToken<List<ResponseHeader?>?>() {}.type

                    // A blank or null cookie or header string gives an empty list instead of
                    // calling Gson, so fromJson never sees empty input.
                    val responseData = ResponseData(
                        requestDataHistory.responseDataType, Base64.getDecoder().decode(
                            requestDataHistory.responseData
                        ), if (requestDataHistory.responseCookies.orEmpty()
                                .isNotBlank()
                        ) gson.fromJson<List<ResponseCookie>>(
                            requestDataHistory.responseCookies, responseCookieType
                        ) else listOf(), if (requestDataHistory.responseHeaders.orEmpty()
                                .isNotBlank()
                        ) gson.fromJson<List<ResponseHeader>>(
                            requestDataHistory.responseHeaders, responseHeaderType
                        ) else listOf(), requestDataHistory.code, requestDataHistory.time, requestDataHistory.size
                    )
                    // A null URL is passed as an empty string.
                    responsePanel?.setResponsePanelData(responseData, requestDataHistory.url.orEmpty())
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    private fun rightClick(e: MouseEvent) {
        //获取点击的行
        val row = jTable?.rowAtPoint(e.point)
        if (row != null && row != -1) {
            val historyId = jTable!!.getValueAt(row, 0).toString().split(",")[0]
            treeSqlLiteManager.getRequestDataHistoryId(historyId)?.let { requestDataHistory ->

            }
        }
    }

    private fun clearPanel() {
        historyRequest?.clearRequestPanelData()
        responsePanel?.clearResponsePanelData()
    }
}
