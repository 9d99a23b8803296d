/*
 * Schema counterpart of the folder-adding worker. createSchemaFolder runs in the background, and
 * on success done appends the returned node under nowDefaultNode, refreshes the model, then
 * expands and selects that parent. Unlike the interface variant it saves no settings, so it never
 * completes the future held by HandleNode.
 */
package com.lannovia.idea.plugin.api.account

import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class AddSchemaFolderWorker(
    private val node: TreeNode,
    private val url: String,
    private val token: String,
    private val fileName: String,
    private val nowDefaultNode: DefaultMutableTreeNode,
    private val tree: JTree,
    private val handleNode: HandleNode,
    private val myProject: Project
) : SwingWorker<Void, Void>() {

    private var res: Pair<AccountRes, TreeNode?>? = null

    override fun doInBackground(): Void? {
        try {
            // Leading and trailing blanks are cut, so an entry of "  api " is sent as "api".
            VerifyRequest().createSchemaFolder(node, url, token, fileName.trim()).let {
                res = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun done() {
        try {
            if (res != null) {
                if (res!!.first == AccountRes.SUCCESS) {
                    nowDefaultNode.add(DefaultMutableTreeNode(res!!.second))
                    val model = (tree.model as DefaultTreeModel)
                    model.nodeStructureChanged(nowDefaultNode)
                    tree.expandPath(TreePath(nowDefaultNode.path))
                    // Selection lands on the parent, not on the new child.
                    tree.selectionPath = TreePath(nowDefaultNode.path)
                } else {
                    handleNode.handlerError(myProject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
