/*
 * Deletes every envUrlData row via execute, passing a row handler that does nothing.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

object DeleteEnvUrlDataAction : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(data: SQLiteDataSource): Unit? {
        val sql = "DELETE FROM envUrlData;"
        return data.execute(sql, DeleteEnvUrlDataRowHandler)
    }
}
