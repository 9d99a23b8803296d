package com.lannovia.common.kit

import com.google.gson.Gson

private val GSON = Gson()

/**
 * Serialises this object with Gson. A String is taken as JSON text already and returned as is;
 * null gives null.
 */
fun Any?.toJson(): String? {
    // A String is never quoted again, so JSON text passed through twice comes back unchanged.
    return when (this) {
        null -> null
        is String -> this
        else -> GSON.toJson(this)
    }
}

/**
 * Plain-call form of [toJson].
 */
@JvmName("toJsonOf")
fun toJson(data: Any?): String? = data.toJson()
