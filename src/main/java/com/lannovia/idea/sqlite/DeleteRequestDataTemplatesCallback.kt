/*
 * No-op result handler for clearing request data templates; it reads nothing.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object DeleteRequestDataTemplatesCallback : Function1<ResultSet, Unit> {
    override fun invoke(it: ResultSet) {}
}
