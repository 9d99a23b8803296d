/*
 * Holds SQL, arguments and a Gson instance, and on a data source passes them to execute with a
 * RequestDataRowMapper built from that Gson.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.lannovia.idea.fastRequest.data.request.RequestData
import org.sqlite.SQLiteDataSource

class RequestDataQuery(
    private val sql: String,
    private val gson: Gson,
    private vararg val args: Any?,
) : (SQLiteDataSource) -> RequestData? {

    override fun invoke(dataSource: SQLiteDataSource): RequestData? {
        return execute(dataSource, sql, RequestDataRowMapper(gson), *args)
    }
}
