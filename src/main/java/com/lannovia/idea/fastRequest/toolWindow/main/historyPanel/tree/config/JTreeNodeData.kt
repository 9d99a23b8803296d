/*
 * Holds the data of one history tree node. The factories wrap new instances in JTreeNode, with a
 * random UUID as historyId and empty strings for unused fields.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config

import java.io.Serializable
import java.util.UUID

/**
 * The data object to store the customized node info
 *
 */
data class JTreeNodeData(var historyId: String,
                         var name: String,
                         var createTime: String,
                         var url: String,
                         var urlType: String,
                         var nodeType: String) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1

        fun createRootTreeNodeToolWindow(): JTreeNode {
            return JTreeNode(JTreeNodeData(UUID.randomUUID().toString(), "", "", "", "", HistoryNodeType.ROOT.type))
        }

        /**
         * Builds a PACKAGE node labelled with name; apart from the id, name is the only field set.
         */
        fun createMethodTreeNodeToolWindow(name: String): JTreeNode {
            return JTreeNode(JTreeNodeData(UUID.randomUUID().toString(), name, "", "", "", HistoryNodeType.PACKAGE.type))
        }
    }

    /**
     * DefaultMutableTreeNode.toString shows this url; the custom renderer draws name instead.
     */
    override fun toString(): String {
        return this.url
    }
}
