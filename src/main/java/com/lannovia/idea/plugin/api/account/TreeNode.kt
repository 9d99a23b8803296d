/*
 * A serializable tree node whose children sit in a string-keyed map; the team, project, path and
 * parent fields are optional and default to null.
 */
package com.lannovia.idea.plugin.api.account

import java.io.Serializable

/**
 * 树节点
 */
data class TreeNode constructor(
    var name: String,
    val key: String,
    val teamId: String? = null,
    val teamName: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val fullPath: String? = null,
    var children: MutableMap<String, TreeNode>? = null,
    var type: NodeType,
    var allPath: String,
    var parentId: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Builds a node from only name, key, type and allPath, leaving children and all other optional
     * fields null.
     */
    constructor(name: String, key: String, type: NodeType, allPath: String) : this(
        name, key, null, null, null, null, null, null, type, allPath,null
    )

    override fun toString(): String {
        return name
    }

}
