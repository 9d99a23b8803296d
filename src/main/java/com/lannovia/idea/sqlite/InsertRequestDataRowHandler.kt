/*
 * Row callback for the requestDataTemplate insert, discarding any row given.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object InsertRequestDataRowHandler : Function1<ResultSet, Unit> {
    override fun invoke(resultSet: ResultSet) {
    }

}
