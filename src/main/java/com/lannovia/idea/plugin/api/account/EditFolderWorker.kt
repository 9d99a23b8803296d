/*
 * Renames a folder on the server and swaps the whole enclosing project subtree in the JTree for
 * the one the server returns. doInBackground records the folder's parent, the project above it and
 * that project's parent, sends the request and builds JTree nodes from a successful result. done
 * uses those recorded fields to replace the project node in place, reselect the renamed folder and
 * save the tree.
 */
package com.lannovia.idea.plugin.api.account

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.settings.SettingBinder
import javax.swing.JTree
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class EditFolderWorker(
    private val nowDefaultNode: DefaultMutableTreeNode,
    private val handleNode: HandleNode,
    private val node: TreeNode,
    private val url: String,
    private val token: String,
    private val fileName: String,
    private val makeJTreeNode: MakeJTreeNode,
    private val tree: JTree,
    private val settingBinder: SettingBinder,
    private val myProject: Project
) : SwingWorker<Void, Void>() {
    private var res: Pair<AccountRes, TreeNode?>? = null
    private var projectNode: Pair<TreeNode, DefaultMutableTreeNode>? = null
    private var nowParent: DefaultMutableTreeNode? = null
    private var parentNode: DefaultMutableTreeNode? = null
    private var newNode: DefaultMutableTreeNode? = null

    override fun doInBackground(): Void? {
        try {
            // A node without a DefaultMutableTreeNode parent makes this cast throw. The exception
            // is printed and res stays null, so done changes nothing.
            this.nowParent = nowDefaultNode.parent as DefaultMutableTreeNode
            this.projectNode = handleNode.acquireNodeTypeIsProject(nowDefaultNode)
            this.parentNode = projectNode!!.second.parent as DefaultMutableTreeNode
            this.res = VerifyRequest().updateFolder(node, url, token, fileName.trim(), projectNode!!.first)
            if (res != null) {
                if (res!!.first == AccountRes.SUCCESS) {
                    newNode = makeJTreeNode.createTree(res!!.second!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun done() {
        try {
            // A success without a rebuilt node fails this check, so the tree is left alone and no
            // balloon is shown.
            if (res != null && projectNode != null && parentNode != null&& nowParent!= null&&(newNode!=null || res!!.first != AccountRes.SUCCESS)) {
                if (res!!.first == AccountRes.SUCCESS) {
                   // Read before the swap, because the renamed folder is found again by this
                   // position; the rebuilt subtree has to keep the same sibling order.
                   val index = nowParent!!.getIndex(nowDefaultNode)
                    // Inserting at the old node's index pushes the old node one place down before
                    // it is removed. A project at index 1 moves to 2, and the new node takes 1.
                    parentNode!!.insert(newNode, parentNode!!.getIndex(projectNode!!.second))
                    parentNode!!.remove(projectNode!!.second)
                    (tree.model as DefaultTreeModel).nodeStructureChanged(parentNode)
                    val pn = makeJTreeNode.acquireFullPath(nowParent!!, newNode!!)
                    val childNode = pn!!.getChildAt(index)
                    val path = (childNode as DefaultMutableTreeNode).path
                    tree.expandPath(TreePath(path))
                    tree.selectionPath = TreePath(path)
                    handleNode.dataPresent(settingBinder,tree,makeJTreeNode)
                } else {
                    handleNode.handlerError(myProject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
