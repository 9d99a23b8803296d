/*
 * Reads every row into a (historyId, createTime) pair in query order, so any query feeding it must
 * select both columns.
 */
package com.lannovia.idea.sqlite

import kotlin.Pair

import java.sql.ResultSet

object HistorySimpleRowMapper : (ResultSet) -> List<Pair<String, String>> {
    override fun invoke(rs: ResultSet): List<Pair<String, String>> {
        val result = ArrayList<Pair<String, String>>()
        while (rs.next()) {
            val historyId = rs.getString("historyId")
            val createTime = rs.getString("createTime")
            result.add(Pair(historyId, createTime))
        }
        return result
    }
}
