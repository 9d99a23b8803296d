/*
 * Runs its SQL through execute with NodeIdAndSonRow as the row handler, forwarding the stored
 * vararg arguments unchanged.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class NodeIdAndSonQuery(private val sql: String, private vararg val args: Any?) : (SQLiteDataSource) -> List<String>?{
    override fun invoke(p1: SQLiteDataSource): List<String>? {
        return execute(p1,sql, NodeIdAndSonRow, *args)
    }
}
