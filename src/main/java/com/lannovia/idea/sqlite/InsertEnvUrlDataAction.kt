/*
 * Builds an envUrlData INSERT from caller-supplied tuples, passes the text to manager.createFile,
 * then runs it through execute.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class InsertEnvUrlDataAction(
    private val values: String,
    private val manager: SqliteDataResourceHelper.TreeNodeToolWindowManagerImpl
) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(data: SQLiteDataSource): Unit? {
        // The values text follows the keyword with no space, so each tuple such as "(...)" must
        // match these eight columns in order.
        val sql = "INSERT INTO envUrlData\n" +
                "(modelName, type," +
                "autoServer, autoPort, autoUrl," +
                "operationServer, operationPort," +
                "operationUrl) values" + values

        manager.createFile(sql)
        return data.execute(sql, InsertEnvUrlDataRowHandler)
    }
}
