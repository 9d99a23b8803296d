/*
 * Runs a fixed query for requestDataHistory rows created in the last three months, newest first,
 * and maps them with HistorySimpleAllRowMapper.
 */
package com.lannovia.idea.sqlite

import kotlin.Pair

import org.sqlite.SQLiteDataSource

object HistorySimpleAllQuery : (SQLiteDataSource) -> List<Pair<String, String>>? {

    override fun invoke(dataSource: SQLiteDataSource): List<Pair<String, String>>? {
        val sql =
            "SELECT historyId,createTime,url,type FROM requestDataHistory Where createTime >= datetime('now', '-3 months') ORDER BY createTime DESC"
        return execute(dataSource, sql, HistorySimpleAllRowMapper)
    }
}
