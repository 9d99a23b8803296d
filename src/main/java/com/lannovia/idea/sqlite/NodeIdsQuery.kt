/*
 * Runs SQL without parameters through execute and gathers the nodeId of every row with
 * ReadNodeIds.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

internal class NodeIdsQuery(private val s: String) : (SQLiteDataSource) -> List<String>? {
    override fun invoke(it: SQLiteDataSource): List<String>? {
        return execute(it, s, ReadNodeIds())
    }
}
