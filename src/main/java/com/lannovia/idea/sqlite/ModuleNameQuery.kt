/*
 * Stores a SQL string with its arguments and, when given a data source, passes both to execute
 * with ModuleNameRowMapper, returning its nullable string.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class ModuleNameQuery(
    private val sql: String,
    private vararg val args: Any?,
) : (SQLiteDataSource) -> String? {

    override fun invoke(dataSource: SQLiteDataSource): String? {
        return execute(dataSource, sql, ModuleNameRowMapper, *args)
    }
}
