package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.RequestDataHistory

import org.sqlite.SQLiteDataSource

class RequestDataHistoryIdQuery(private val historyId: String) : (SQLiteDataSource) -> RequestDataHistory? {

    /**
     * Looks up one history entry by id. The query's limit 1 means at most one row reaches the
     * single-row mapper.
     */
    override fun invoke(dataSource: SQLiteDataSource): RequestDataHistory? {
        // quotes are doubled so the id stays inside the SQL string literal
        val sql = "SELECT * FROM requestDataHistory where historyId = '${historyId.replace("'", "''")}' limit 1"
        return execute(dataSource, sql, RequestDataHistoryIdRowMapper(historyId))
    }
}
