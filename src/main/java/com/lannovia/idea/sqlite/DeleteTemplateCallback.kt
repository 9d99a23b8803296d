/*
 * No-op result handler for deleting templates; it reads nothing from results.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object DeleteTemplateCallback: Function1<ResultSet, Unit> {
    override fun invoke(it: ResultSet) {}
}
