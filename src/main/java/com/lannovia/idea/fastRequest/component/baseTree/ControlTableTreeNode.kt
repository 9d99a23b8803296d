package com.lannovia.idea.fastRequest.component.baseTree

/**
 * Interface defining the contract for table tree node control operations.
 * Implementations should provide functionality for adding, removing, and manipulating
 * nodes in a tree structure.
 *
 */
interface ControlTableTreeNode {

    /**
     * Called when a new row/node is added to the tree
     * Implementations should define the behavior for adding new nodes
     */
    fun addRow()

    /**
     * Called when a row/node is removed from the tree
     * Implementations should define the behavior for removing nodes
     */
    fun removeRow()

    /**
     * Called to expand all nodes in the tree
     * Implementations should provide functionality to expand the entire tree structure
     */
    fun expandAllNodes()

    /**
     * Called to collapse rows/nodes in the tree
     * Implementations should define how to collapse tree nodes
     */
    fun collapseRow()
}
