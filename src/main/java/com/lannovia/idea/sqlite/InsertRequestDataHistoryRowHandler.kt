/*
 * Row callback for the history insert; each row is ignored.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object InsertRequestDataHistoryRowHandler : Function1<ResultSet, Unit> {
    override fun invoke(resultSet: ResultSet) {
    }

}
