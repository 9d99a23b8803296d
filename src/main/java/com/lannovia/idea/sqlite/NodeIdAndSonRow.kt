/*
 * Advances through every remaining row and collects its nodeId column into a list in cursor order,
 * so an empty result gives an empty list.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object NodeIdAndSonRow : (ResultSet) -> List<String> {
    override fun invoke(rs: ResultSet): List<String> {
        val nodeIdList = ArrayList<String>()
        while (rs.next()) {
            val id=rs.getString("nodeId")
            nodeIdList.add(id)
        }
        return nodeIdList
    }
}
