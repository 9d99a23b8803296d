/*
 * The object is itself the query function. Invoked with a SQLite data source, it passes an
 * unfiltered select with no ORDER BY to execute, so row order is whatever SQLite returns.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import org.sqlite.SQLiteDataSource

/**
 * Loads every treeNodeToolWindow row through TreeNodeRowMapper.
 */
object SelectTreeNodeToolWindows : (SQLiteDataSource) -> List<TreeNodeToolWindow>? {
    override fun invoke(p1: SQLiteDataSource): List<TreeNodeToolWindow>? {
        return execute(p1,"SELECT * FROM treeNodeToolWindow", TreeNodeRowMapper)
    }
}
