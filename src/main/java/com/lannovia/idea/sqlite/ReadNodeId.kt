/*
 * Returns the nodeId column of the row the result set currently points at.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

internal class ReadNodeId : (ResultSet) -> String? {
    override fun invoke(rs: ResultSet): String? {
        return rs.getString("nodeId")
    }
}
