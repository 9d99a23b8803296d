package com.lannovia.idea.sqlite

import kotlin.Pair

import org.sqlite.SQLiteDataSource

class HistorySimpleQuery(private val nodeId: String) : (SQLiteDataSource) -> List<Pair<String, String>>? {


    /**
     * Returns at most the ten newest history entries for one node. Quotes in nodeId are escaped
     * before it goes into the SQL.
     */
    override fun invoke(dataSource: SQLiteDataSource): List<Pair<String, String>>? {
        // quotes are doubled so the id stays inside the SQL string literal
        val sql =
            "SELECT historyId,createTime FROM requestDataHistory where nodeId = '${nodeId.replace("'", "''")}' ORDER BY createTime DESC limit 10"
        return execute(dataSource, sql, HistorySimpleRowMapper)
    }
}
