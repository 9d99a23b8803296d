/*
 * Parses a JSON string into a map with Gson, using a TypeToken so the generic map type survives at
 * runtime. If parsing throws, it prints the stack trace and returns null.
 */
package com.lannovia.idea.fastRequest.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonToMap {
    fun jsonToMap(json: String): Map<String, Any>? {
        return try {
            val gson = Gson()
            val mapType: Type = object : TypeToken<Map<String?, Any?>?>() {}.type
            gson.fromJson<Map<String, Any>>(json, mapType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
