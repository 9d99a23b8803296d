/*
 * Creates a folder on the server from a SwingWorker and shows the result in a JTree.
 * doInBackground calls VerifyRequest.createFolder off the event dispatch thread and stores the
 * returned pair in res. done then runs on the event dispatch thread. On success it appends the
 * returned node under nowDefaultNode and asks HandleNode to save the tree; on failure it shows the
 * error balloon.
 */
package com.lannovia.idea.plugin.api.account

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.settings.SettingBinder
import javax.swing.JTree
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class AddFolderWorker(
    private val node: TreeNode,
    private val url: String,
    private val token: String,
    private val fileName: String,
    private val nowDefaultNode: DefaultMutableTreeNode,
    private val tree: JTree,
    private val handleNode: HandleNode,
    private val settingBinder: SettingBinder,
    private val makeJTreeNode: MakeJTreeNode,
    private val myProject: Project
) : SwingWorker<Void, Void>() {

    /**
     * Null until the request returns. A thrown exception leaves it null, and done then does
     * nothing at all.
     */
    private var res: Pair<AccountRes, TreeNode?>? = null

    override fun doInBackground(): Void? {
        try {
            VerifyRequest().createFolder(node, url, token, fileName.trim()).let {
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
                    // Adding to a DefaultMutableTreeNode does not notify the model, so without
                    // this call the JTree would not show the new child.
                    model.nodeStructureChanged(nowDefaultNode)
                    tree.expandPath(TreePath(nowDefaultNode.path))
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
