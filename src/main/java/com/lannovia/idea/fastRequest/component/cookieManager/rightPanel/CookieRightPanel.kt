package com.lannovia.idea.fastRequest.component.cookieManager.rightPanel

import com.google.inject.Inject
import com.intellij.ui.components.JBScrollPane
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.cookieManager.acquireData.AcquireData
import com.lannovia.idea.fastRequest.data.request.DataSort
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.table.DefaultTableModel

class CookieRightPanel : JPanel(BorderLayout()) {

    @Inject
    private lateinit var context: ActionContext

    private lateinit var rightCookieTablePanel: BaseTablePanel

    fun createCookieRightPanel(): CookieRightPanel {


        // The table starts with no data and is filled below.
        rightCookieTablePanel = context.init(context.instance(RightCookieTablePanel::class)).initCookieLeftTable(arrayOf())

        val handlerCookieData = AcquireData.handlerCookieDataFirst()

        // Existing rows are cleared only when there is data to show. Otherwise the rows from init
        // stay.
        if (handlerCookieData.isNotEmpty()) {
            rightCookieTablePanel.clearRequestPanelData()
        }

        // 获取CookieService中cookie的固定值
        val sortCookieStore = DataSort.sortCookieStore()

        // 默认填充cookie
        setDefaultTableModel(rightCookieTablePanel, handlerCookieData, sortCookieStore)

        //初始化表格之后，将表格放入右侧面板
        val jScrollPane = JBScrollPane(rightCookieTablePanel)

        jScrollPane.border = CreateCustomTitledBorder.createTitledBorder("")

        add(jScrollPane, BorderLayout.CENTER)

        return this
    }

    /**
     * Each item becomes one row. Values land in columns by position, so the order of sort decides
     * which header each value sits under.
     */
    private fun setDefaultTableModel(panel: BaseTablePanel?, data: List<Any>, sort: List<String>) {
        // A null panel makes this a no-op.
        val defaultTableModel: DefaultTableModel? = panel?.defaultTableModel

        if (data.isNotEmpty()) {
            for (item in data) {
                val objects = item.extractPropertiesValues(sort)
                defaultTableModel?.addRow(objects)
            }
        }

    }

    fun setRightPanelData(data: List<Any>) {

        // This throws UninitializedPropertyAccessException if createCookieRightPanel has not run
        // yet.
        rightCookieTablePanel.clearRequestPanelData()

        // Empty data leaves one blank row rather than an empty table.
        if (data.isEmpty()) {
            rightCookieTablePanel.defaultTableModel.addRow(rightCookieTablePanel.getNewNullRowData())
            return
        }

        val sortCookieStore = DataSort.sortCookieStore()

        setDefaultTableModel(rightCookieTablePanel, data, sortCookieStore)

    }

    fun clearTable() {

        rightCookieTablePanel.clearRequestPanelData()
        rightCookieTablePanel.defaultTableModel.addRow(rightCookieTablePanel.getNewNullRowData())
    }

}
