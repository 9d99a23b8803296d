/*
 * Runs the given SQL through execute and discards any rows with EnvUrlDataNoOp.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

internal class EnvUrlDataQuery(private val sql: String) : (SQLiteDataSource) -> Unit? {
    override fun invoke(it: SQLiteDataSource): Unit? {
        return execute(it, sql, EnvUrlDataNoOp())
    }
}
