/*
 * A result handler that ignores the result set, for statements whose output is not needed.
 */
package com.lannovia.idea.sqlite

import java.sql.ResultSet

internal class EnvUrlDataNoOp : (ResultSet) -> Unit {
    override fun invoke(it: ResultSet) {}
}
