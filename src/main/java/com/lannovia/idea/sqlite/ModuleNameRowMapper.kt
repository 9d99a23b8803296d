/*
 * Maps a result row to its moduleName column as a nullable string.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object ModuleNameRowMapper : (ResultSet) -> String? {

    override fun invoke(rs: ResultSet): String? {
        return rs.getString("moduleName")
    }
}
