/*
 * Row callback for the envUrlData delete; it discards whatever it receives.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object DeleteEnvUrlDataRowHandler : Function1<ResultSet, Unit> {
    override fun invoke(resultSet: ResultSet) {
    }

}
