package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTree.BaseJTreePanel

/**
 * 历史记录界面相关
 */
interface HistoryTableComponent {

    /**
     * 获取table
     */
    fun getHistoryRequestTable(): BaseTablePanel?

    /**
     * 获取树
     */
    fun getHistoryRequestTree(): BaseJTreePanel?

    /**
     * 更新宽屏模式
     */
    fun updateWidescreenMode()

    /**
     * 展开树的第一项
     */
    fun expandPathFirstRowListen()


}
