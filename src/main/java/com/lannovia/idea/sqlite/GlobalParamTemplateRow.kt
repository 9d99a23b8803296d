/*
 * Row handler that reads nothing from the result set and returns Unit.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

object GlobalParamTemplateRow : (ResultSet) -> Unit {
    override fun invoke(p1: ResultSet) {
        return
    }
}
