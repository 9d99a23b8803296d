/*
 * Maps every row of a tree-node result set to a TreeNodeToolWindow in query order, giving an empty
 * list when there are no rows. Some column names differ from the locals: nodeIdConvert, skipId and
 * interfaceDetailedData are read into convertNodeId, sourceNodeId and curlRequest.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

import java.sql.ResultSet

object TreeNodeRowMapper : (ResultSet) -> List<TreeNodeToolWindow> {

    override fun invoke(rs: ResultSet): List<TreeNodeToolWindow> {
        val result = ArrayList<TreeNodeToolWindow>()
        while (rs.next()) {
            val id = rs.getString("nodeId")
            val convertNodeId = rs.getString("nodeIdConvert")
            val sourceNodeId = rs.getString("skipId")
            // name is stored serialized; a null deserialization becomes an empty string.
            val name = XmlSerializer.deserializeObj<String>(rs.getString("name")) ?: ""
            val urlType = rs.getString("urlType")
            val url = rs.getString("url")
            val nodeType = rs.getString("nodeType")
            val requestIdMap = rs.getString("requestIdMap")
            val parentId = rs.getString("parentId")
            val curlRequest = rs.getString("interfaceDetailedData")
            val moduleName = rs.getString("moduleName")
            // Only methodSort gets an empty-string fallback; the other raw columns may stay null.
            val methodSort = rs.getString("methodSort") ?: ""
            // The ninth, twelfth and thirteenth arguments are null and the eleventh is an empty
            // string; none of them comes from the row.
            result.add(
                TreeNodeToolWindow(
                    id,
                    convertNodeId,
                    sourceNodeId,
                    name,
                    url,
                    urlType,
                    nodeType,
                    requestIdMap,
                    null,
                    parentId,
                    "",
                    null,
                    null,
                    curlRequest,
                    moduleName,
                    methodSort
                )
            )
        }
        return result
    }
}
