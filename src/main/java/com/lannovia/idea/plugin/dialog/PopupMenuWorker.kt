/*
 * Waits for a future that yields a tree-node map and a DefaultTreeModel, then stores both on the
 * dialog.
 */
package com.lannovia.idea.plugin.dialog

import com.lannovia.idea.plugin.api.account.TreeNode

import java.util.concurrent.CompletableFuture

import javax.swing.SwingWorker
import javax.swing.tree.DefaultTreeModel

class PopupMenuWorker(
    private val addNode: CompletableFuture<Pair<MutableMap<String, TreeNode>?, DefaultTreeModel>>,
    private val gui: AccountAddDialogGUI,
) : SwingWorker<Void, Void>() {
    override fun doInBackground(): Void? {
        // get blocks this worker thread, not the event thread, and if the future fails, neither
        // field is set.
        val get = addNode.get()
        gui.treeNodes = get.first
        gui.treeNodesJTree = get.second
        return null
    }
}
