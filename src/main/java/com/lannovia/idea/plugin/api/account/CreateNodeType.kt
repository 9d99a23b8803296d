package com.lannovia.idea.plugin.api.account

/**
 * Which kind of folder a tree's popup creates or renames on the server.
 */
enum class CreateNodeType {
    /**
     * The two kinds of folder the popup creates or renames.
     */
    INTERFACE_NODE, SCHEMA_NODE
}
