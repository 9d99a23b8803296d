/*
 * Rebuilds a nested tree of named nodes, keeping only branches that lead to items. buildTree()
 * first flattens the input recursively into paths: one single-entry map per node with non-empty
 * items, keyed by its slash-joined chain of names. It then rebuilds TreeNode objects from those
 * keys and serializes the roots back into plain maps through the shared Gson instance. Nodes
 * without items survive only as ancestors of a node that has them. paths is never cleared, so a
 * second buildTree() call on the same instance also sees the first call's entries.
 */
package com.api.helper.export.main.tree

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.util.Arrays

class TreeBuilder {
    var paths: MutableList<MutableMap<String, Any?>> = mutableListOf()
    var list: List<Map<String, Any?>> = listOf()

    constructor(list: List<Map<String, Any?>>) {
        this.list = list
    }
    constructor()

    companion object {
        /**
         * The round trips keep whole numbers whole (200, not 200.0).
         */
        private val GSON = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    }

    /**
     * Each key is split on "/", and each prefix gets one TreeNode, reused through nodeMap, so keys
     * "a/b" and "a/c" give one root a with children b and c; items attach only where the prefix
     * equals the whole key.
     */
    private fun buildTree(paths: List<Map<String, Any?>>): List<TreeNode> {
        val nodeMap: HashMap<String, TreeNode> = HashMap()
        val rootNodes: MutableList<TreeNode> = ArrayList()
        for (path in paths) {
            var parts: Array<String>? = null
            var value:Any? = null
            var allPath: String? = null
            // flattenTree stores one entry per map, so this loop just picks up that entry; with
            // several keys only the last would count.
            for (s in path.keys) {
                // dropLastWhile removes trailing empty segments, so "a/b/" splits as [a, b].
                parts = s.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                allPath = s
                value = path[s]
            }
            var current: TreeNode? = null

            for (i in parts!!.indices) {
                val fullPath: String = java.lang.String.join("/", *Arrays.copyOfRange(parts, 0, i + 1))
                if (!nodeMap.containsKey(fullPath)) {
                    val newNode = TreeNode(parts[i])

                    if (current != null) {
                        current.addChild(newNode)
                    }
                    nodeMap[fullPath] = newNode

                    // Add top-level nodes to rootNodes list
                    if (current == null) {
                        rootNodes.add(newNode)
                    }
                }
                // Set current node to the one we just found or created
                current = nodeMap[fullPath]
                if(current!=null && allPath == fullPath) {
                    current.addItems( value as ArrayList<LinkedHashMap<String, Any?>>)
                }
            }
        }
        return rootNodes
    }

    // Function to print the tree structure for debugging
    private fun printTree(nodes: List<TreeNode>, depth: Int) {
        for (node in nodes) {
            for (i in 0 until depth) {
                print("  ")
            }
            println("- " + node.name)
            printTree(node.children, depth + 1)
        }
    }

    /**
     * The Gson round trip yields fresh LinkedHashMaps, so the renaming in flattenTree edits copies
     * and leaves the caller's list untouched.
     */
    private fun objectToMap(data: Any): List<LinkedHashMap<String, Any?>> {
        val gson = GSON
        val jsonString = gson.toJson(data)
        val type = object : TypeToken<List<LinkedHashMap<String, Any?>>>() {}.type

        return gson.fromJson(jsonString, type)
    }

    fun objectToListMap(data: Any): List<MutableMap<String, Any?>> {

        val gson = GSON
        val jsonString = gson.toJson(data)
        val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
        return gson.fromJson(jsonString, type)
    }

    /**
     * A node "a" whose child "b" holds items [x] adds {"a/b": [x]}; "a" itself adds nothing while
     * its own items list is empty.
     */
    private fun flattenTree(nodes: List<Map<String, Any?>>) {
        for (node in nodes) {
            val o = node["items"]
            if (o != null) {
                val data = objectToMap(o)
                if (data.isNotEmpty()) {
                    var itemData: MutableMap<String, Any?> = LinkedHashMap()
                    itemData[node["name"].toString()] = data
                    paths.add(itemData)
                }
            }
            /**
             * 判断是否还有子节点
             */
            if (flagHaveSon(node)) {
                val o = node["children"]
                if (o != null) {
                    val data = objectToMap(o)
                    for (child in data) {
                        // Prefixing the parent name makes each descendant's name its full path,
                        // which buildTree later splits apart again.
                        child["name"] = node["name"].toString() + "/" + child["name"].toString()
                    }
                    flattenTree(data)
                }
            }
        }
    }

    /**
     * True only when children is present and converts to a non-empty list.
     */
    private fun flagHaveSon(node: Map<String, Any?>): Boolean {
        var flag = false
        val o = node.get("children")
        if (o != null) {
            val data = objectToMap(o)
            if (data.isNotEmpty()) {
                flag = true
            }
        }
        return flag
    }
    fun buildTree(): List<MutableMap<String, Any?>> {
        flattenTree(list)
        val res: List<TreeNode> = buildTree(paths)
        // Gson serializes the TreeNode fields, so each result map carries name, children and
        // items.
        return objectToListMap(res)
    }


}
