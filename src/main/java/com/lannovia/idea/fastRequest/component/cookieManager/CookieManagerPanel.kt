/*
 * Builds the cookie manager layout: a horizontal splitter with a domain list on the left and
 * cookie details on the right, plus an extra panel added at the top. Each child panel is created
 * and initialised through the ActionContext. Choosing data on the left pushes it to the right
 * panel through a callback, and the top panel's callback clears both tables.
 */
package com.lannovia.idea.fastRequest.component.cookieManager

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.ui.JBSplitter
import com.lannovia.idea.fastRequest.component.cookieManager.leftPanel.CookieLeftPanel
import com.lannovia.idea.fastRequest.component.cookieManager.rightPanel.CookieRightPanel
import com.lannovia.idea.fastRequest.component.cookieManager.topPanel.CookieRightSouthPanel
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * cookie管理面板
 */
class CookieManagerPanel : JPanel(BorderLayout()) {
    @Inject
    private lateinit var project: Project

    /**
     * Lateinit, so it must be set before createCookieManagerPanel runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var context: ActionContext

    private var rootPanel: JPanel? = null
    private var rootSPanel: JBSplitter? = null
    private var cookieLeftPanel: CookieLeftPanel? = null
    private var cookieRightPanel: CookieRightPanel? = null

    private lateinit var cookieRightSouthPanel: CookieRightSouthPanel

    /**
     * 创建面板
     */
    fun createCookieManagerPanel(): CookieManagerPanel {
        // 加载跟布局
        rootPanel = JPanel(BorderLayout())
        add(rootPanel!!, BorderLayout.CENTER)

        // 创建分割面板并设置位置
        rootSPanel = JBSplitter(false, 0.2f)
        // The splitter lays its parts side by side (not vertically), and the left component gets
        // 20% of the width.
        rootSPanel!!.dividerWidth = 15 // 分割器的拖动条宽度
        rootPanel!!.add(rootSPanel!!, BorderLayout.CENTER)

        // 创建并添加左侧面板组件
        cookieLeftPanel = createCookieLeftPanel()
        // 创建并添加右侧面板组件
        cookieRightPanel = createCookieRightPanel()
        // 分割左右两侧提示
        rootSPanel?.firstComponent = cookieLeftPanel
        rootSPanel?.secondComponent = cookieRightPanel

        // 添加右侧上方面板组件
        val cookieRightSouthPanel = context.instance(CookieRightSouthPanel::class)
        // The callback runs clearCookie, so this panel's clear action empties both the domain
        // table and the cookie table.
        this.cookieRightSouthPanel = context.init(cookieRightSouthPanel)
            .createCookieRightSouthPanel { clearCookie() }
        rootPanel!!.add(this.cookieRightSouthPanel, BorderLayout.NORTH)


        return this
    }

    /**
     * 创建左侧域名面板
     */
    private fun createCookieLeftPanel(): CookieLeftPanel {
        val cookieLeftPanel = context.instance(CookieLeftPanel::class)
        // The lambda forwards the list the left panel supplies to setRightTable, whose null-safe
        // call does nothing while the right panel is unset.
        return context.init(cookieLeftPanel).createCookieLeftPanel { setRightTable(it) }
    }

    private fun createCookieRightPanel(): CookieRightPanel {
        val cookieRightPanel = context.instance(CookieRightPanel::class)
        return context.init(cookieRightPanel).createCookieRightPanel()
    }

    /**
     * 右侧cookie信息
     */
    private fun setRightTable(data: List<Any>) {
        cookieRightPanel?.setRightPanelData(data)
    }

    private fun clearCookie() {
        cookieLeftPanel?.clearTable()
        cookieRightPanel?.clearTable()
    }

}
