/*
 * Walks all rows of a result and parses each requestIdMap with the injected Gson. A row that
 * yields nothing does not stop the loop.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lannovia.common.logger.traceError
import java.sql.ResultSet

/**
 * Collects the non-blank filePath values from each row's requestIdMap
 */
internal class ReadMethodChildNodes(
    private val gson: Gson,
    private val helper: SqliteDataResourceHelper
) : (ResultSet) -> Set<String> {
    override fun invoke(rs: ResultSet): Set<String> {
        // The linked set keeps first-seen order and drops repeats: rows with paths "a", "b", "a"
        // return {a, b}.
        val results = linkedSetOf<String>()
        while (rs.next()) {
            val requestIdMap = rs.getString("requestIdMap")
            // Rows with no map are skipped and the loop moves on to the next row.
            if (requestIdMap.isNullOrBlank()) {
                continue
            }

            // A row whose JSON cannot be parsed is logged and skipped, while the other rows still
            // add their paths.
            try {
                val jsonObject = gson.fromJson(requestIdMap, JsonObject::class.java)
                if (jsonObject.has("filePath")) {
                    val filePath: String? = jsonObject.get("filePath").asString
                    if (filePath != null && filePath.isNotBlank()) {
                        results.add(filePath)
                    }
                }
            } catch (e: Exception) {
                helper.logger.traceError("Failed to parse requestIdMap JSON: $requestIdMap", e)
            }
        }
        return results
    }
}
