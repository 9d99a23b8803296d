package com.lannovia.http

import com.google.gson.GsonBuilder

/**
 * Turns an exported request body (text, or a type-model map/list) into body text.
 */
object RequestUtils {

    /**
     * serializeNulls keeps fields whose sample value is null, so the body shows every key.
     */
    private val GSON = GsonBuilder().serializeNulls().create()
    private val PRETTY_GSON = GsonBuilder().serializeNulls().setPrettyPrinting().create()

    /**
     * The body as pretty JSON text; text is returned as is.
     */
    fun parseRawBody(body: Any): String {
        return toRawBody(body, true).toString()
    }

    /**
     * The body as JSON text, without the "@..." attribute entries of the type model; text is
     * returned as is.
     */
    fun toRawBody(body: Any, prettyFormat: Boolean): Any {
        if (body is String) return body
        return (if (prettyFormat) PRETTY_GSON else GSON).toJson(withoutAttrs(body))
    }

    private fun withoutAttrs(obj: Any?): Any? {
        // Drops keys that start with "@" at every depth, including inside lists. Arrays come back
        // as lists, and the other keys keep their order.
        return when (obj) {
            is Map<*, *> -> obj.filterKeys { !(it is String && it.startsWith("@")) }.mapValues { withoutAttrs(it.value) }
            is Collection<*> -> obj.map { withoutAttrs(it) }
            is Array<*> -> obj.map { withoutAttrs(it) }
            else -> obj
        }
    }
}
