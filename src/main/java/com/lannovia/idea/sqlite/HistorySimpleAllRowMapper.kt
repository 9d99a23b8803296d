/*
 * Walks the result set once and turns each row into a pair of a comma-joined key and that row's
 * createTime text, keeping query order; no rows gives an empty list.
 */
package com.lannovia.idea.sqlite

import kotlin.Pair

import java.sql.ResultSet

object HistorySimpleAllRowMapper : (ResultSet) -> List<Pair<String, String>> {

    override fun invoke(rs: ResultSet): List<Pair<String, String>> {

        val result = ArrayList<Pair<String, String>>()
        while (rs.next()) {
            val historyId = rs.getString("historyId")
            val createTime = rs.getString("createTime")
            val url = rs.getString("url")
            val type = rs.getString("type")

            // Example: historyId 7, type GET, url /a gives "7,GET,/a"; a null column shows up as
            // the text "null".
            val currentUrl = "${historyId},${type},${url}"

            result.add(Pair(currentUrl, createTime))
        }
        return result
    }
}
