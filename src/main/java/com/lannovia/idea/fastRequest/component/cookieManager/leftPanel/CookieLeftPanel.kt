package com.lannovia.idea.fastRequest.component.cookieManager.leftPanel

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBScrollPane
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.cookieManager.acquireData.AcquireData
import com.lannovia.idea.plugin.api.account.CreateCustomTitledBorder
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * Left list of cookie hosts. Call createCookieLeftPanel once, after injection, before clearTable
 * can do anything.
 */
class CookieLeftPanel : JPanel(BorderLayout()) {

    @Inject
    private lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    private var buttonTable: BaseTablePanel? = null

    fun createCookieLeftPanel(cookieHandle: (List<Any>) -> Unit): CookieLeftPanel {

        val leftCookieTablePanel = context.instance(LeftCookieTablePanel::class)

        // 动态获取CookieService中所有的cookie
        val handlerCookieDataLeft = AcquireData.handlerCookieDataLeft()

        // The handler goes on the same instance that context.init builds below, so clicks on this
        // table reach cookieHandle.
        leftCookieTablePanel.setCookieHandle(cookieHandle)

        buttonTable = context.init(leftCookieTablePanel).initCookieLeftTable(handlerCookieDataLeft)

        //初始化按钮面板之后，将按钮面板放入左侧面板
        val jScrollPane = JBScrollPane(buttonTable!!)

        // An empty title gives the shared border style without a caption.
        jScrollPane.border = CreateCustomTitledBorder.createTitledBorder("")

        add(jScrollPane, BorderLayout.CENTER)

        return this
    }

    fun clearTable() {

        buttonTable?.clearRequestPanelData()
        // After clearing, one blank row is added so the table is never left without rows.
        buttonTable?.defaultTableModel?.addRow(buttonTable?.getNewNullRowData())

    }
}
