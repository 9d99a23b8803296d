/*
 * Swing tree node wrapping a TreeNodeToolWindow, with depth-first searches by skipId or nodeId and
 * collectors that gather descendant node IDs. Every search and collector casts children to
 * TableTreeNode, so the tree must contain only this node type. Searches return the first pre-order
 * match, so with duplicate IDs the earliest node in pre-order wins.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config

import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import javax.swing.tree.DefaultMutableTreeNode

class TableTreeNode(val node: TreeNodeToolWindow) : DefaultMutableTreeNode(node) {

    fun findIndex(data: String): TableTreeNode? {
        return findNodeIndex(this, data)
    }

    /**
     * Checks the node itself before its children, visiting children in order. Returns null when no
     * node in the subtree matches.
     */
    private fun findNodeIndex(node: TableTreeNode, data: String): TableTreeNode? {
        if (node.node.skipId == data) {
            return node
        }
        for (i in 0 until node.childCount) {
            val childNode = node.getChildAt(i) as TableTreeNode
            val foundNode = findNodeIndex(childNode, data)
            if (foundNode != null) {
                return foundNode
            }
        }

        return null
    }

    fun findNodeId(nodeId: String): TableTreeNode? {
        return findNodeById(this, nodeId)
    }

    /**
     * Returns the IDs of every METHOD-type descendant below the matched node, not including that
     * node. Returns an empty list if nodeId is not found.
     */
    fun findNodeIdByMethodNum(nodeId: String): List<String> {
        val foundNode = findNodeId(nodeId)
        val childIds = mutableListOf<String>()
        if (foundNode != null) {
            collectChildIdsType(foundNode, childIds)
        }
        return childIds
    }

    private fun collectChildIdsType(node: TableTreeNode, childIds: MutableList<String>) {
        node.children?.forEach { child ->
            child as TableTreeNode
            val treeNodeToolWindow = child.node
            // Non-method children are left out of the list but still descended into, so methods at
            // any depth are found.
            if (treeNodeToolWindow.nodeType == NodeTypeToolWindow.METHOD.type) {
                childIds.add(treeNodeToolWindow.nodeId)
            }
            collectChildIdsType(child, childIds)
        }
    }

    private fun findNodeById(node: TableTreeNode, nodeId: String): TableTreeNode? {
        if (node.node.nodeId == nodeId) {
            return node
        }
        for (i in 0 until node.childCount) {
            val childNode = node.getChildAt(i) as TableTreeNode
            val foundNode = findNodeById(childNode, nodeId)
            if (foundNode != null) {
                return foundNode
            }
        }
        return null
    }

    fun findNodeIdList(nodeId: String): List<String> {
        val foundNode = findNodeId(nodeId)
        val childIds = mutableListOf<String>()
        if (foundNode != null) {
            collectChildIds(foundNode, childIds)
        }
        return childIds
    }

    fun findNodeIdList(node: TableTreeNode): List<String> {
        val childIds = mutableListOf<String>()
        collectChildIds(node, childIds)
        return childIds
    }

    /**
     * Adds each descendant's nodeId in pre-order, leaving out the starting node. For A with
     * children B (which contains C) and D, the result is [B, C, D].
     */
    private fun collectChildIds(node: TableTreeNode, childIds: MutableList<String>) {
        node.children?.forEach { child ->
            child as TableTreeNode
            val treeNodeToolWindow = child.node
            childIds.add(treeNodeToolWindow.nodeId)
            collectChildIds(child, childIds)
        }
    }
}
