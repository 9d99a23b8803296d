/*
 * Turns a query result into one optional file path; only the first row is considered and any later
 * rows are ignored.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lannovia.common.logger.traceError
import java.sql.ResultSet

/**
 * Reads requestIdMap from ResultSet and extracts filePath field
 */
internal class ReadFilePath(
    private val helper: SqliteDataResourceHelper
) : (ResultSet) -> String? {
    override fun invoke(rs: ResultSet): String? {
        // An empty result skips straight to returning null.
        if (rs.next()) {
            val requestIdMap = rs.getString("requestIdMap")
            if (requestIdMap.isNullOrBlank()) {
                return null
            }

            // Malformed JSON or an unreadable filePath value is caught and logged through the
            // helper's logger. The method then returns null rather than failing the query.
            try {
                val jsonObject = Gson().fromJson(requestIdMap, JsonObject::class.java)
                // A valid object without a filePath key also ends in null.
                if (jsonObject.has("filePath")) {
                    return jsonObject.get("filePath").asString
                }
            } catch (e: Exception) {
                helper.logger.traceError("Failed to parse requestIdMap JSON: $requestIdMap", e)
            }
        }
        return null
    }
}
