/*
 * Builds a requestDataHistory INSERT covering twenty-nine columns and publishes the text through
 * the shared reference. It then passes the same text to manager.createFile and runs it through
 * execute with a no-op row handler.
 */
package com.lannovia.idea.sqlite

import kotlin.jvm.internal.Ref
import org.sqlite.SQLiteDataSource

class InsertRequestDataHistoryAction(
    private val s: Ref.ObjectRef<String>,
    private val values: String, private val manager: SqliteDataResourceHelper.TreeNodeToolWindowManagerImpl
) : Function1<SQLiteDataSource, Unit?> {
    /**
     * Each call overwrites s.element, so an earlier statement stored there is lost; values must
     * supply twenty-nine fields per tuple, in this order.
     */
    override fun invoke(data: SQLiteDataSource): Unit? {
        // the statement is also handed back to the caller through the shared reference
        s.element = "INSERT INTO requestDataHistory\n" +
                "(historyId, " +
                "nodeId, pathId, methodNameId, " +
                "parameterId, responseId, urlId, " +
                "\"type\", url, " +
                "params, paths, " +
                "headers, cookies, " +
                "bodyType, formDatas, " +
                "wwwFormDatas, json, " +
                "xml, rawData, " +
                "binaryData, responseData, responseDataType," +
                "responseHeaders,responseCookies," +
                " code,time,size," +
                "createTime, updateTime)\nVALUES" + values
        manager.createFile(s.element)
        return data.execute(s.element, InsertRequestDataHistoryRowHandler)
    }
}
