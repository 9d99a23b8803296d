/*
 * Maps each history row to one JTreeNodeData in query order, walking the cursor forward with
 * next() from before the first row; an empty result set yields an empty list.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.HistoryNodeType
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData

import java.sql.ResultSet

object JTreeNodeDataRowMapper : (ResultSet) -> List<JTreeNodeData> {
    override fun invoke(rs: ResultSet): List<JTreeNodeData> {
        val result = ArrayList<JTreeNodeData>()
        while (rs.next()) {
            val historyId = rs.getString("historyId")
            val createTime = rs.getString("createTime")
            val url = rs.getString("url")
            val type = rs.getString("type")

            // url fills both the second and fourth arguments, and every node is tagged with
            // HistoryNodeType.METHOD.type whatever the row's type is.
            result.add(
                JTreeNodeData(
                    historyId,
                    url,
                    createTime,
                    url,
                    type,
                    HistoryNodeType.METHOD.type
                )
            )
        }
        return result
    }
}
