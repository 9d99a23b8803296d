/*
 * Collects the nodeId of every row in result order, keeping duplicates. An empty result yields an
 * empty list.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet
import java.util.ArrayList

internal class ReadNodeIds : (ResultSet) -> List<String> {
    override fun invoke(rs: ResultSet): List<String> {
        val listOf = ArrayList<String>()
        while (rs.next()) {
            val id = rs.getString("nodeId")
            listOf.add(id)
        }
        return listOf
    }
}
