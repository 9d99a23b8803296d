/*
 * Row callback for the envUrlData insert; rows reaching it are dropped.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object InsertEnvUrlDataRowHandler : Function1<ResultSet, Unit> {
    override fun invoke(resultSet: ResultSet) {
    }

}
