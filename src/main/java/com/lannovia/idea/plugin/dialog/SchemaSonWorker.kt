/*
 * Loads a project's schema folders off the event thread and shows them in the dialog's schema
 * tree. doInBackground passes the TreeNode, the selected tree node, the url and the token to
 * VerifyRequest. done then builds a tree model from the returned node and shows its allPath in the
 * upload label, or shows a sticky balloon when the result is not SUCCESS. In every case the
 * refresh-schema button text is reset and the button and schema tree are re-enabled.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.api.account.AccountRes
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.account.MakeJTreeNode
import com.lannovia.idea.plugin.api.account.NotificationBalloon
import com.lannovia.idea.plugin.api.account.TreeNode
import com.lannovia.idea.plugin.api.account.VerifyRequest

import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class SchemaSonWorker(
    private val tn: TreeNode,
    private val selectedNode: DefaultMutableTreeNode,
    private val url: String,
    private val token: String?,
    private val gui: AccountAddDialogGUI,
    private val mkNode: MakeJTreeNode,
) : SwingWorker<Void, Void>() {
    /**
     * Stays null when the request throws; in that case done only restores the button and tree.
     */
    private var res: Pair<AccountRes, TreeNode?>? = null
    override fun doInBackground(): Void? {
        try {
            val request = VerifyRequest()
            // A null token makes the !! throw, which is caught below and leaves res null.
            res = request.makeProjectSchemaFolderByProjectId(tn, selectedNode, url, token!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun done() {
        try {
            res?.also {
                if (AccountRes.SUCCESS == it.first) {
                    // A SUCCESS result with a null node leaves the schema tree and the label as
                    // they were.
                    it.second?.also { s ->
                        val model = DefaultTreeModel(mkNode.createTree(s))
                        gui.treeSchemaNode!!.model = model
                        gui.uploadResSchemaJLabel!!.text = s.allPath
                    }
                } else {
                    AccountStickyBalloon.showBalloonInEDT(
                        gui.myProject,
                        MyBundle.message("ideaPlugin.name"),
                        NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
                    )

                }
            }

        } finally {
            gui.refreshSchemaButton!!.text = MyBundle.message("app.setting.accountAddDialogGUI.refreshSchemaButton.text")
            gui.refreshSchemaButton!!.isEnabled = true
            gui.treeSchemaNode!!.isEnabled = true
        }

    }
}
