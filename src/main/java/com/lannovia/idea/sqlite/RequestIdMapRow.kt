/*
 * Reads requestIdMap from the row the cursor already points at and never calls next itself.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object RequestIdMapRow : (ResultSet) -> String? {
    override fun invoke(rs: ResultSet): String? {
        val requestIdMap = rs.getString("requestIdMap")
        return requestIdMap
    }
}
