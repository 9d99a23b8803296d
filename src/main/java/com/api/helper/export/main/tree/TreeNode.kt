/*
 * Tree node holding a name, its ordered child nodes and the item maps attached to it.
 */
package com.api.helper.export.main.tree

class TreeNode(var name: String) {
    val children: MutableList<TreeNode> = ArrayList()
    val items: MutableList<LinkedHashMap<String, Any?>> = mutableListOf()

    fun addChild(child: TreeNode) {
        children.add(child)
    }

    /**
     * Appends rather than replaces, so repeated calls for one node accumulate items.
     */
    fun addItems(item: List<LinkedHashMap<String, Any?>>) {
        items.addAll(item)
    }
}
