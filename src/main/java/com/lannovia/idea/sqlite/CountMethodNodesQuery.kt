/*
 * Counts treeNodeToolWindow rows whose nodeType is 'method'; the nullable Int is whatever execute
 * returns after applying CountMethodNodesMapper.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

object CountMethodNodesQuery : Function1<SQLiteDataSource, Int?> {
    override fun invoke(dataSource: SQLiteDataSource): Int? {
        return dataSource.execute("SELECT count(1) FROM treeNodeToolWindow where nodeType = 'method'",
                callBack = CountMethodNodesMapper)
    }
}
