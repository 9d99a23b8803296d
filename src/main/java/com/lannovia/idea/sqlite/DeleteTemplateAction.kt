/*
 * Executes the prebuilt statement passed in, so which templates get removed is decided entirely by
 * the caller's SQL.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class DeleteTemplateAction(private val sql: String) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(dataSource: SQLiteDataSource): Unit? {
        return dataSource.execute(this.sql,
                callBack = DeleteTemplateCallback)
    }
}
