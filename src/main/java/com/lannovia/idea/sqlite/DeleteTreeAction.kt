/*
 * Empties the tree node table and then the request data template table in two separate statements.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

object DeleteTreeAction : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(dataSource: SQLiteDataSource): Unit? {
        dataSource.execute("DELETE FROM treeNodeToolWindow;",
                callBack = DeleteTreeNodesCallback)
        // Only this second statement's result is returned; the first call's result is discarded.
        return dataSource.execute("DELETE FROM requestDataTemplate;",
                callBack = DeleteRequestDataTemplatesCallback)
    }
}
