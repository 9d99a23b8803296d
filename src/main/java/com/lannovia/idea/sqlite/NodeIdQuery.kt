/*
 * Runs a parameterised SQL statement through execute, binding args, and reads a single nodeId with
 * ReadNodeId.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

internal class NodeIdQuery(private val s: String, private vararg val args: Any?) : (SQLiteDataSource) -> String? {
    override fun invoke(it: SQLiteDataSource): String? {
        return execute(it, s, ReadNodeId(), *args)
    }
}
