/*
 * Renames a schema folder on the server and rebuilds the JTree from the node the server returns.
 * The background step records the folder's parent and enclosing project, then calls
 * updateSchemaFolder with both the project and the selected node. It builds JTree nodes from a
 * successful result. done installs them as the root of a new model and reselects the renamed
 * folder by its old index under its parent. No settings are saved here.
 */
package com.lannovia.idea.plugin.api.account

import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class EditSchemaFolderWorker(
    private val nowDefaultNode: DefaultMutableTreeNode,
    private val handleNode: HandleNode,
    private val node: TreeNode,
    private val url: String,
    private val token: String,
    private val fileName: String,
    private val makeJTreeNode: MakeJTreeNode,
    private val tree: JTree,
    private val myProject: Project
) : SwingWorker<Void, Void>() {
    private var res: Pair<AccountRes, TreeNode?>? = null
    private var projectNode: Pair<TreeNode, DefaultMutableTreeNode>? = null
    private var nowParent: DefaultMutableTreeNode? = null
    private var newNode: DefaultMutableTreeNode? = null

    override fun doInBackground(): Void? {
        try {
            this.nowParent = nowDefaultNode.parent as DefaultMutableTreeNode
            this.projectNode = handleNode.acquireNodeTypeIsProject(nowDefaultNode)
            this.res = VerifyRequest().updateSchemaFolder(node, url, token, fileName.trim(), projectNode!!.first,nowDefaultNode)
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
            if (res != null && projectNode != null  && nowParent!= null) {
                if (res!!.first == AccountRes.SUCCESS) {
                    // Returning from inside try ends done with the tree unchanged and no error
                    // balloon.
                    if (newNode == null) return
                    val index = nowParent!!.getIndex(nowDefaultNode)
                    // A new model replaces the whole tree, so nodes expanded before are collapsed;
                    // only the path to the renamed folder is opened again.
                    tree.model = DefaultTreeModel(newNode)
                    val pn = makeJTreeNode.acquireFullPath(nowParent!!, newNode!!)
                    val childNode = pn!!.getChildAt(index)
                    val path = (childNode as DefaultMutableTreeNode).path
                    tree.expandPath(TreePath(path))
                    tree.selectionPath = TreePath(path)
                } else {
                    handleNode.handlerError(myProject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
