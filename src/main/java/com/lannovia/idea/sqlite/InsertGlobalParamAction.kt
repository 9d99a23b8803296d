/*
 * Assembles a globalParamTemplate INSERT from caller tuples, hands it to manager.createFile, then
 * executes it.
 */
package com.lannovia.idea.sqlite

import org.sqlite.SQLiteDataSource

class InsertGlobalParamAction(private val values: String, private val manager: SqliteDataResourceHelper.TreeNodeToolWindowManagerImpl
) : Function1<SQLiteDataSource, Unit?> {
    override fun invoke(data: SQLiteDataSource): Unit? {
        // The values text is appended with no space, so each tuple must give fourteen values in
        // exactly this column order.
        val sql = "INSERT INTO globalParamTemplate\n" +
                "(nodeId, type, url, params, paths, headers, cookies, bodyType, formDatas, wwwFormDatas, json, xml, rawData, binaryData) values" + values
        manager.createFile(sql)
        return data.execute(sql, InsertGlobalParamRowHandler)
    }
}
