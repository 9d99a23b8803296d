/*
 * Builds one RequestDataHistory from the current row of a result set, using the historyId given to
 * the constructor rather than reading that column. Request and response parts stored as XML are
 * deserialized back to strings, with an empty string when deserialization yields null. Ids, type,
 * url, bodyType, responseData and its type, code, time, size and both timestamps are taken as raw
 * column strings and may be null.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

import java.sql.ResultSet

class RequestDataHistoryIdRowMapper(private val historyId: String) : (ResultSet) -> RequestDataHistory {
    /**
     * Reads the row the cursor already sits on and never calls next(), so the caller must have
     * moved the cursor onto a row first.
     */
    override fun invoke(rs: ResultSet): RequestDataHistory {
        val nodeId = rs.getString("nodeId")
        val pathId = rs.getString("pathId")
        val methodNameId = rs.getString("methodNameId")
        val parameterId = rs.getString("parameterId")
        val responseId = rs.getString("responseId")
        val urlId = rs.getString("urlId")

        val type = rs.getString("type")
        val url = rs.getString("url")
        // Each serialized column falls back to "" when deserializeObj returns null, so these
        // fields are never null, unlike the raw columns.
        val params = XmlSerializer.deserializeObj<String>(rs.getString("params")) ?: ""
        val paths = XmlSerializer.deserializeObj<String>(rs.getString("paths")) ?: ""
        val headers = XmlSerializer.deserializeObj<String>(rs.getString("headers")) ?: ""
        val cookies = XmlSerializer.deserializeObj<String>(rs.getString("cookies")) ?: ""

        val bodyType = rs.getString("bodyType")
        val formDatas = XmlSerializer.deserializeObj<String>(rs.getString("formDatas")) ?: ""
        val wwwFormDatas = XmlSerializer.deserializeObj<String>(rs.getString("wwwFormDatas")) ?: ""
        val xml = XmlSerializer.deserializeObj<String>(rs.getString("xml")) ?: ""
        val json = XmlSerializer.deserializeObj<String>(rs.getString("json")) ?: ""
        val rawData = XmlSerializer.deserializeObj<String>(rs.getString("rawData")) ?: ""
        val binaryData = XmlSerializer.deserializeObj<String>(rs.getString("binaryData")) ?: ""

        val responseData = rs.getString("responseData")
        val responseDataType = rs.getString("responseDataType")
        val responseHeaders = XmlSerializer.deserializeObj<String>(rs.getString("responseHeaders")) ?: ""
        val responseCookies = XmlSerializer.deserializeObj<String>(rs.getString("responseCookies")) ?: ""

        val createTime = rs.getString("createTime")
        val updateTime = rs.getString("updateTime")

        val code = rs.getString("code")
        val time = rs.getString("time")
        val size = rs.getString("size")

        // Arguments follow constructor order, which puts json before xml even though xml is read
        // first; createTime and updateTime are passed by name.
        return RequestDataHistory(
            historyId,
            nodeId,
            pathId,
            methodNameId,
            parameterId,
            responseId,
            urlId,
            type,
            url,
            params,
            paths,
            headers,
            cookies,
            bodyType,
            formDatas,
            wwwFormDatas,
            json,
            xml,
            rawData,
            binaryData,
            responseData,
            responseDataType,
            responseHeaders,
            responseCookies,
            code,
            time,
            size,
            createTime = createTime,
            updateTime = updateTime
        )
    }
}
