package com.lannovia.idea.sqlite

import com.google.gson.Gson
import org.sqlite.SQLiteDataSource

/**
 * Query to extract filePath from child nodes of a method node
 */
internal class MethodChildNodesQuery(
    private val sql: String,
    private val gson: Gson,
    private val helper: SqliteDataResourceHelper,
    private vararg val args: Any?
) : (SQLiteDataSource) -> Set<String> {
    override fun invoke(it: SQLiteDataSource): Set<String> {
        // A null result from execute becomes an empty set, so callers never see null.
        return execute(it, sql, ReadMethodChildNodes(gson, helper), *args) ?: emptySet()
    }
}
