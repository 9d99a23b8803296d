/*
 * Unlike the other delete actions, this one keeps extra arguments and spreads them into the
 * top-level execute along with the SQL and a no-op handler.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class DeleteHistoryByTimeAction(private val sql: String, private vararg val args: Any?) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(dataSource: SQLiteDataSource): Unit? {
        return execute(dataSource, this.sql,
                DeleteHistoryByTimeCallback, *args)
    }
}
