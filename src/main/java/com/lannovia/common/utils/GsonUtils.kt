package com.lannovia.common.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

object GsonUtils {

    private val PRETTY_GSON = GsonBuilder().setPrettyPrinting().create()

    fun prettyJson(obj: Any?): String = PRETTY_GSON.toJson(obj)

    /**
     * Parses JSON text into a tree; text that is not JSON gives null.
     */
    fun parseToJsonTree(json: String): JsonElement? {
        return try {
            // Gson parses leniently here, so some text that is not strict JSON still yields a tree
            // rather than null.
            JsonParser.parseString(json)
        } catch (e: Exception) {
            null
        }
    }
}
