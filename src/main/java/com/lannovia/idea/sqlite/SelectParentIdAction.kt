/*
 * Runs caller-supplied SQL unchanged, reading the result with ParentIdReader into a nullable
 * string.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class SelectParentIdAction(private val sql: String) : Function1<SQLiteDataSource, String?> {
    override fun invoke(data: SQLiteDataSource): String? {
        return data.execute(sql, ParentIdReader)
    }
}
