/*
 * Runs the same three-month, newest-first history query as HistorySimpleAllQuery, but maps the
 * rows into JTreeNodeData through JTreeNodeDataRowMapper instead of string pairs.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData

import org.sqlite.SQLiteDataSource

object JTreeNodeDataQuery : (SQLiteDataSource) -> List<JTreeNodeData>? {

    override fun invoke(dataSource: SQLiteDataSource): List<JTreeNodeData>? {
        val sql =
            "SELECT historyId,createTime,url,type FROM requestDataHistory Where createTime >= datetime('now', '-3 months') ORDER BY createTime DESC"
        return execute(dataSource, sql, JTreeNodeDataRowMapper)
    }
}
