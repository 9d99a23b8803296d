/*
 * A Swing panel holding four tabbed tables for global request data: query parameters, url-encoded
 * form body, headers and cookies. createGlobalTable must run after the project and context fields
 * are injected; it builds the tables, and the other methods reach them through null-safe calls, so
 * before it runs they do nothing. getRequestPanelData turns each table's rows into data objects in
 * the column order from DataSort and wraps them in a RequestData. setRequestPanelData uses the
 * same order to clear and refill the rows, then appends one empty row to each table.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.table

import com.api.helper.MyBundle
import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.ui.Gray
import com.intellij.ui.components.JBTabbedPane
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WwwFormUrlTable
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesTable
import com.lannovia.idea.fastRequest.component.request.header.HeaderTable
import com.lannovia.idea.fastRequest.component.request.query.QueryTable
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.DataSort
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.data.request.assignValuesFromList
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTabbedPane
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

class GlobalTable : JPanel(BorderLayout()) {

    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    private var requestTabbedPane: JTabbedPane = JBTabbedPane()
    /**
     * These four stay null until createGlobalTable assigns them, so every later access goes
     * through ?. calls.
     */
    private var paramPanel: BaseTablePanel? = null
    private var headerPanel: BaseTablePanel? = null
    private var cookiesPanel: BaseTablePanel? = null
    private var bodyPanelTable: BaseTablePanel? = null
    fun createGlobalTable(): GlobalTable {
        paramPanel = context.init(context.instance(QueryTable::class)).initTable(arrayOf())
        headerPanel = context.init(context.instance(HeaderTable::class)).initTable(arrayOf())
        cookiesPanel = context.init(context.instance(CookiesTable::class)).initTable(arrayOf())
        // The Body tab only ever holds a url-encoded form table, matching the body type that
        // getRequestPanelData writes.
        bodyPanelTable = context.init(context.instance(WwwFormUrlTable::class)).initTable(arrayOf())

        // 为说明标签和bodyPanelTable创建一个面板
        val bodyPanel = JPanel(BorderLayout())
        // The description label sits above the body table in 11-point gray text.
        val jLabel = JLabel(MyBundle.message("app.setting.GlobalPanel.desc"))
        val currentFont = jLabel.font
        val newFont = currentFont.deriveFont(11.0f) // 设置字体大小为11.0f
        jLabel.font = newFont
        jLabel.foreground = Gray._128
        bodyPanel.add(jLabel, BorderLayout.NORTH)
        // bodyPanelTable was assigned a few lines above, so the !! here cannot hit null.
        bodyPanel.add(bodyPanelTable!!, BorderLayout.CENTER)


        requestTabbedPane.addTab("Query", paramPanel)
        requestTabbedPane.addTab("Body", bodyPanel) // 将用于bodyData的面板添加到选项卡
        requestTabbedPane.addTab("Headers", headerPanel)
        requestTabbedPane.addTab("Cookies", cookiesPanel)
        add(requestTabbedPane)
        return this
    }



    /**
     * 获取请求面板数据
     */
    fun getRequestPanelData(): RequestData {
        // The same sort list must be used when reading and when writing rows, so that row
        // positions line up with the same properties both ways.
        val sort = DataSort.sortParamData()
        // The name filter drops rows with blank names, including the empty trailing row that
        // setRequestPanelData appends.
        val paramData = createData(ParamData::class, paramPanel, sort).
                filter {it.name.isNotBlank()}
        val headersData = createData(HeaderData::class, headerPanel, sort).
                filter {it.name.isNotBlank()}
        val cookiesData = createData(CookiesData::class, cookiesPanel, sort).
                filter {it.name.isNotBlank()}
        val wwwFormData = createData(WwwFormData::class, bodyPanelTable, sort).
                filter {it.name.isNotBlank()}

        // The body type is fixed to url-encoded, and the JSON, XML, raw and binary parts are empty
        // defaults, so only the form rows carry data.
        val bodyData = BodyData(
                BodyType.WWW_FORM_URLENCODED.doc, emptyList(),wwwFormData,
                JsonData(),
                XmlData(),
                RawData(),
                BinaryData()
        )
        // The first three string fields are fixed literals rather than taken from the tables.
        return RequestData("1", "",
                "", paramData, emptyList(), cookiesData, headersData, bodyData)
    }




    /**
     * setRowCount(0) removes every row but keeps the columns.
     */
    private fun clearRequestPanelData() {
        paramPanel?.defaultTableModel?.setRowCount(0)
        headerPanel?.defaultTableModel?.setRowCount(0)
        cookiesPanel?.defaultTableModel?.setRowCount(0)
        bodyPanelTable?.defaultTableModel?.setRowCount(0)

    }

    /**
     * 设置请求面板数据
     */
    fun setRequestPanelData(data: RequestData?) {
        // The tables are cleared in both branches, so repeated calls replace the rows instead of
        // piling them up.
        clearRequestPanelData()
        val sort = DataSort.sortParamData()
        if(data != null) {
            // Listeners are detached while rows are inserted and attached again once filling ends,
            // so the bulk inserts are not passed to them.
            paramPanel?.removeListener()
            headerPanel?.removeListener()
            cookiesPanel?.removeListener()
            bodyPanelTable?.removeListener()
            setDefaultTableModel(paramPanel, data.params, sort)
            setDefaultTableModel(headerPanel, data.headerDatas, sort)
            setDefaultTableModel(cookiesPanel, data.cookies, sort)
            setDefaultTableModel(bodyPanelTable, data.bodyData.wwwFormDatas, sort)
            // One empty row goes after the loaded rows, so each table keeps a blank line at the
            // end.
            paramPanel?.defaultTableModel?.addRow(paramPanel?.newNullRowData)
            headerPanel?.defaultTableModel?.addRow(headerPanel?.newNullRowData)
            cookiesPanel?.defaultTableModel?.addRow(cookiesPanel?.newNullRowData)
            bodyPanelTable?.defaultTableModel?.addRow(bodyPanelTable?.newNullRowData)
            paramPanel?.addListener()
            headerPanel?.addListener()
            cookiesPanel?.addListener()
            bodyPanelTable?.addListener()
        } else{
            // With null data each table ends with only the empty row, and the listeners are left
            // as they are.
            paramPanel?.defaultTableModel?.addRow(paramPanel?.newNullRowData)
            headerPanel?.defaultTableModel?.addRow(headerPanel?.newNullRowData)
            cookiesPanel?.defaultTableModel?.addRow(cookiesPanel?.newNullRowData)
            bodyPanelTable?.defaultTableModel?.addRow(bodyPanelTable?.newNullRowData)

        }
    }


    /**
     * Each item becomes one row of property values in sort order; an empty list or a null panel
     * adds nothing.
     */
    private fun setDefaultTableModel(panel: BaseTablePanel?, data: List<Any> , sort: List<String>) {
        val defaultTableModel = panel?.defaultTableModel
        if (data.isNotEmpty()) {
            data.forEach { item ->
                // 使用预定义的结构将对象转换为扁平化的行数据
                val rowData = extractPropertiesValues(item, sort)
                defaultTableModel?.addRow(rowData)
            }
        }
    }
    /**
     * Each row of the model's dataVector becomes a fresh T built with the no-argument constructor,
     * and assignValuesFromList fills it from the row values in sort order.
     */
    private fun <T : Any> createData(clazz: KClass<T>, panel: BaseTablePanel?, sort: List<String>): List<T> {
        var res: List<T> = emptyList()
        try {
            // 对于每一行数据，使用表格数据创建 T 的实例。确保 T 具有无参构造函数。
            panel?.defaultTableModel?.dataVector?.let { rows ->
                res = rows.map { rowData ->
                    val data = clazz.createInstance()
                    // If any row throws here, res is never assigned, so the caller gets an empty
                    // list even when other rows are valid: with three rows where the third fails,
                    // zero items come back.
                    assignValuesFromList(data, rowData, sort)
                    data
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }


    /**
     * Passes the call on to all four tables; before createGlobalTable runs it does nothing.
     */
    fun stopEdit() {
        paramPanel?.stopEdit()
        headerPanel?.stopEdit()
        cookiesPanel?.stopEdit()
        bodyPanelTable?.stopEdit()
    }
}
