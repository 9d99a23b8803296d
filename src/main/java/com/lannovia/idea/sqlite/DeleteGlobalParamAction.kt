package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

/**
 * Deletes the globalParamTemplate rows whose nodeId equals the given id. Matching no rows is not
 * an error.
 */
class DeleteGlobalParamAction(private val nodeId: String) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(data: SQLiteDataSource): Unit? {
        // quotes are doubled so the id stays inside the SQL string literal
        val sql = "DELETE FROM globalParamTemplate where nodeId = '${nodeId.replace("'", "''")}';"
        return data.execute(sql, DeleteGlobalParamRowHandler)
    }
}
