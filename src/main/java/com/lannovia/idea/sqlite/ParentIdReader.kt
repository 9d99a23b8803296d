/*
 * Maps the current result row to its parentId column as text.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object ParentIdReader : Function1<ResultSet, String> {
    override fun invoke(resultSet: ResultSet): String {
        return resultSet.getString("parentId")
    }
}
