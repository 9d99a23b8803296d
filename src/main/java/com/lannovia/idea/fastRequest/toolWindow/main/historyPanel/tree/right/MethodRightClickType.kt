/*
 * Builds and shows the right-click popup for a single request node in the history tree, then
 * carries out the chosen entry. openRightPanelMethod turns each RightClickUrlType and
 * RightClickOtherType value into an AnAction wrapped in an ActionPopupMenuStructure, puts a
 * separator between the two groups, and shows the menu just below the click point. The three copy
 * actions all go through copy, which puts either the URL or a cURL string on the system clipboard.
 * The delete action asks for confirmation, removes the stored record by its historyId, and then
 * prunes the node from the tree, updating the count shown on its parent.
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
import com.lannovia.idea.fastRequest.component.baseJPopupMenu.ActionPopupMenuType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.export.curl.CurlType
import com.lannovia.idea.fastRequest.export.curl.RequestHistoryToCurl
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNode
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon

import java.awt.Component
import java.awt.Point
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel

/**
 * method 右键点击事件类型
 */
class MethodRightClickType {
    /**
     * 事件触发
     */
    fun openRightPanelMethod(point: Point, component: Component, node: JTreeNode, jTree: JTree, requestData: RequestData?, treeSqlLiteManager: TreeSqlLiteManager?, project: Project) {
        // Any exception while building or showing the menu is printed and swallowed, so no menu
        // appears and the exception does not propagate.
        try {
            // Makes one entry per RightClickUrlType value, in enum order. The action is assigned
            // inside a when, so a new enum value will not compile until it gets a branch.
            val listUrl = RightClickUrlType.values().map { obj: RightClickUrlType ->
                val desc = obj.desc
                var action: AnAction
                when (obj) {
                    RightClickUrlType.COPY_URL -> action = CopyURLAction(obj.desc, requestData, project)
                    RightClickUrlType.COPY_CURL -> action = CopycURLAction(obj.desc, requestData, project)
                    RightClickUrlType.COPY_CURL_WINDOWS -> action = CopycURLWindowAction(obj.desc, requestData, project)
                }
                ActionPopupMenuStructure(desc, action)
            }

            // Maps the non-URL entries the same way. RightClickOtherType declares only DELETE,
            // which holds the node, tree and manager so that it can update both storage and the
            // view.
            val listOther = RightClickOtherType.values().map { obj: RightClickOtherType ->
                val desc = obj.desc
                when (obj) {
                    RightClickOtherType.DELETE -> ActionPopupMenuStructure(desc, DeleteHisAction(obj.desc, node, jTree, treeSqlLiteManager))
                }
            }

            val items= mutableListOf<ActionPopupMenuStructure>()
            items.addAll(listUrl)
            // An empty label with the SEPARATOR type draws a divider between the copy group and
            // the delete group.
            items.add(ActionPopupMenuStructure("", null, type= ActionPopupMenuType.SEPARATOR))
            items.addAll(listOther)
            // The safe calls mean that if the factory returns no menu, nothing is shown. The +10
            // offset places the menu slightly below the cursor.
            ActionPopupMenuFactory.initJPopupMenu(items,"historyPopup")?.component?.show(component, point.x, point.y + 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除自己
     */
    private fun deleteTreeNodeSelf(node: JTreeNode, jTree: JTree) {
        // This cast assumes the parent is a JTreeNode and throws if it is not. The grandparent
        // cast below makes the same assumption.
        val pNode = node.parent as JTreeNode
        val treeModel: DefaultTreeModel = jTree.model as DefaultTreeModel

        val childCount = pNode.childCount
        // If this node is the group's only child, removing just the node would leave an empty
        // group. The whole group is therefore removed from its own parent, and that parent is
        // reloaded.
        if (childCount == 1) {
            val ppNode = pNode.parent as JTreeNode
            ppNode.remove(pNode)
            treeModel.reload(ppNode)
        } else {
            pNode.remove(node)
            // The label is changed before the reload so that the refreshed view shows the new
            // count. For example, "A (3)" becomes "A (2)".
            pNode.node.name = decrementNumberInParentheses(pNode.node.name)
            treeModel.reload(pNode)
        }
    }

    /**
     * Replaces every "(digits)" group in text with its value minus one, so "a (3) b (1)" becomes
     * "a (2) b (0)". Text without such a group is returned unchanged. A digit run too large for
     * Int makes toInt throw.
     */
    private fun decrementNumberInParentheses(text: String): String {
        val regex = "\\((\\d+)\\)".toRegex()
        return regex.replace(text) { matchResult ->
            val number = matchResult.groups[1]?.value?.toInt() ?: 0
            "(${number - 1})"
        }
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
            // showDialog returns the index of the pressed button, and 0 is the first entry of ss,
            // the delete button. Any other result, including closing the dialog, leaves everything
            // as it is.
            val result = Messages.showDialog(null, " ", s, ss, 0, MyIcons.delete)
            if (result == 0) {

                // Storage is deleted before the tree is updated. With a null manager, only the
                // tree node is removed.
                treeSqlLiteManager?.deleteHistoryRequest(listOf(node.node.historyId))

                deleteTreeNodeSelf(node, jTree)
            }
        }
    }


    /**
     * The three copy actions differ only in the RightClickUrlType they pass to copy.
     */
    private inner class CopyURLAction internal constructor(name: String, val requestData: RequestData?, val project: Project) : AnAction(name) {
        override fun actionPerformed(e: AnActionEvent) {
            copy(RightClickUrlType.COPY_URL, requestData, project)
        }
    }

    private inner class CopycURLAction internal constructor(name: String, val requestData: RequestData?, val project: Project) : AnAction(name) {
        override fun actionPerformed(e: AnActionEvent) {
            copy(RightClickUrlType.COPY_CURL, requestData, project)
        }
    }

    private inner class CopycURLWindowAction internal constructor(name: String, val requestData: RequestData?, val project: Project) : AnAction(name) {
        override fun actionPerformed(e: AnActionEvent) {
            copy(RightClickUrlType.COPY_CURL_WINDOWS, requestData, project)
        }
    }

    /**
     * copy
     */
    fun copy(rightClickType: RightClickUrlType, requestData: RequestData?, project: Project) {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        // Without request data, a balloon reports the error and the clipboard is left untouched.
        if (requestData == null) {
            AccountStickyBalloon.showBalloon(project, MyBundle.message("ideaPlugin.name"), MyBundle.message("app.setting.GlobalPanel.copy.error"))
            return
        }
        val selection: StringSelection
        when (rightClickType) {
            RightClickUrlType.COPY_URL -> selection = StringSelection(requestData.url)
            // The same request is rendered in two cURL formats, selected by CurlType.
            RightClickUrlType.COPY_CURL -> selection = StringSelection(RequestHistoryToCurl.requestConvertCurl(requestData, CurlType.cURL))
            RightClickUrlType.COPY_CURL_WINDOWS -> selection = StringSelection(RequestHistoryToCurl.requestConvertCurl(requestData, CurlType.cURL_Windows))
        }
        // With a null owner, no callback runs when another program takes over the clipboard.
        clipboard.setContents(selection, null)
    }
}
