/*
 * Converts each environment row into one ServerAddress, merging the separate auto and operation
 * columns into comma-joined fields.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import java.sql.ResultSet
import java.util.ArrayList

internal class ReadEnvList : (ResultSet) -> List<ServerAddress> {
    override fun invoke(rs: ResultSet): List<ServerAddress> {
        val listOf = ArrayList<ServerAddress>()
        while (rs.next()) {
            val modelName: String = rs.getString("modelName")
            val type: String = rs.getString("type")
            val autoServer: String? = rs.getString("autoServer")
            val autoPort: String? = rs.getString("autoPort")
            val autoUrl: String? = rs.getString("autoUrl")
            // Each operation value is appended after its auto counterpart, so a null column shows
            // up as the text null: autoServer null and operationServer "b" give "null,b".
            val operationServer: String? = rs.getString("operationServer")
            val operationPort: String? = rs.getString("operationPort")
            val operationUrl: String? = rs.getString("operationUrl")
            // When fromType returns null for this type, the address falls back to EnvType.AUTO's
            // type.
            val type1: EnvType? = EnvType.fromType(type)
            listOf.add(
                ServerAddress(
                    modelName,
                    type1?.type ?: EnvType.AUTO.type,
                    autoServer + "," + operationServer,
                    autoPort + "," + operationPort,
                    autoUrl + "," + operationUrl
                )
            )
        }
        // An empty result gives an empty list.
        return listOf
    }
}
