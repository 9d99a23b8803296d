/*
 * Turns a single-column count result into its first column as Int.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object CountMethodNodesMapper : Function1<ResultSet, Int> {
    override fun invoke(rs: ResultSet): Int {
        return rs.getInt(1)
    }
}
