/*
 * Appends a caller-built values clause to a fixed twelve-column INSERT into treeNodeToolWindow,
 * passes the SQL to the manager, then executes it.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class BuildTreeInsertAction(private val values: String,
                            private val manager: SqliteDataResourceHelper.TreeNodeToolWindowManagerImpl) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(dataSource: SQLiteDataSource): Unit? {
        // values is joined as-is right after the keyword, so it must already hold complete row
        // tuples in the listed column order.
        val sql = "INSERT INTO treeNodeToolWindow\n(nodeId, nodeIdConvert, skipId, name, urlType, url, nodeType, requestIdMap, parentId, interfaceDetailedData, moduleName, methodSort) values" + values
        manager.createFile(sql, true)
        return dataSource.execute(sql,
                callBack = BuildTreeInsertCallback)
    }
}
