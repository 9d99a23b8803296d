package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

/**
 * Query to extract filePath from the requestIdMap column
 */
internal class FilePathQuery(
    private val sql: String,
    private val helper: SqliteDataResourceHelper
) : (SQLiteDataSource) -> String? {
    /**
     * A fresh ReadFilePath is built per call, so each call reads its own result set.
     */
    override fun invoke(it: SQLiteDataSource): String? {
        return execute(it, sql, ReadFilePath(helper))
    }
}
