/*
 * Hands its SQL and RequestDataSaveDataRow to execute for the given SQLite data source, returning
 * Unit or null.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class RequestDataSaveDataQuery(private val sql: String) : (SQLiteDataSource) -> Unit?{
    override fun invoke(p1: SQLiteDataSource): Unit? {
        return execute(p1,sql, RequestDataSaveDataRow)
    }
}
