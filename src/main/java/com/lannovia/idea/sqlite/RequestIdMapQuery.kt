/*
 * Runs its SQL through execute with RequestIdMapRow, forwarding the stored vararg arguments, and
 * yields one nullable string.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class RequestIdMapQuery(private val sql: String, private vararg val args: Any?) : (SQLiteDataSource) -> String? {
    override fun invoke(p1: SQLiteDataSource): String? {
        return execute(p1,sql, RequestIdMapRow, *args)
    }
}
