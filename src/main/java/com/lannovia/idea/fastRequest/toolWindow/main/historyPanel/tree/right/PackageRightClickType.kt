/*
 * Builds and shows the right-click popup for a group node of the history tree. The only entry it
 * offers is delete. openRightPanelMethod maps each RightClickOtherType value to an action and
 * shows the menu just below the click point. The delete action asks for confirmation, removes the
 * stored history matched by the first word of the node's label, and then removes the node from its
 * parent and reloads that branch.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.right

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuFactory
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuStructure
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNode

import java.awt.Component
import java.awt.Point

import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel

/**
 * package 右键点击事件类型
 */
class PackageRightClickType {
    /**
     * 事件触发
     */
    fun openRightPanelMethod(point: Point, component: Component, node: JTreeNode, jTree: JTree, treeSqlLiteManager: TreeSqlLiteManager?, project: Project) {
        // Exceptions while building or showing the menu are printed and swallowed, so no menu
        // appears.
        try {
            // Makes one entry per RightClickOtherType value. Only DELETE exists, and it holds the
            // node, tree and manager it needs.
            val listOther = RightClickOtherType.values().map { obj: RightClickOtherType ->
                val desc = obj.desc
                when (obj) {
                    RightClickOtherType.DELETE -> ActionPopupMenuStructure(desc, DeleteHisAction(obj.desc, node, jTree, treeSqlLiteManager))
                }
            }

            val items= mutableListOf<ActionPopupMenuStructure>()
            items.addAll(listOther)
            // Nothing is shown if the factory returns no menu. The +10 offset puts the menu just
            // below the cursor.
            ActionPopupMenuFactory.initJPopupMenu(items,"historyPopup")?.component?.show(component, point.x, point.y + 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除自己
     */
    private fun deleteTreeNodeSelf(node: JTreeNode, jTree: JTree) {
        val treeModel: DefaultTreeModel = jTree.model as DefaultTreeModel
        // Unlike the method-level delete, this version adjusts no count and has no empty-parent
        // case. The node is simply removed and its parent reloaded.
        val pNode = node.parent as JTreeNode
        pNode.remove(node)
        treeModel.reload(pNode)
    }

    /**
     * 删除历史操作
     */
    private inner class DeleteHisAction(name: String, val node: JTreeNode, val jTree: JTree, val treeSqlLiteManager: TreeSqlLiteManager?) : AnAction(name) {
        override fun actionPerformed(e: AnActionEvent) {
            val s = MyBundle.message("app.setting.GlobalPanel.RightClick.DeleteHisAction.TITLE")
            val ss: Array<String> = arrayOf(
                MyBundle.message("app.setting.GlobalPanel.RightClick.DeleteHisAction.DELETE_BUTTON"),
                MyBundle.message("app.setting.GlobalPanel.RightClick.DeleteHisAction.CANCEL_BUTTON")
            )
            // Button index 0 is the delete button. Any other result, including closing the dialog,
            // deletes nothing.
            val result = Messages.showDialog(null, " ", s, ss, 0, MyIcons.delete)
            if (result == 0) {

                // The text before the first space of the label is the key passed for deletion, so
                // a label "A (3)" gives "A". A label without a space is used whole.
                treeSqlLiteManager?.deleteHistoryRequestCreateTime(node.node.name.split(" ")[0])

                deleteTreeNodeSelf(node, jTree)
            }
        }
    }
}
