package com.lannovia.idea.fastRequest.toolWindow.main.treePanel

import com.lannovia.idea.fastRequest.component.baseTree.BaseTableTreePanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode

/**
 * 工具窗口中的接口树区域抽象。
 */
interface ToolWindowMainComponent {
    /** 左侧接口树表格面板。 */
    val tableTreeNode: BaseTableTreePanel

    /** 用给定的树节点刷新接口树表格。 */
    fun updateTableTreeNode(tableTreeNode: TableTreeNode)

    /** 切换宽屏模式（分割方向）。 */
    fun updateWidescreenMode()
}
