package com.lannovia.common.utils

/**
 * The value of the first key that holds a non-null value, e.g. "path" before "value".
 */
fun Map<String, Any?>.any(vararg keys: String): Any? {
    // A key that is present but holds null is skipped, just like a missing key.
    return keys.firstNotNullOfOrNull { this[it] }
}

/**
 * A compact text form: arrays and collections are joined with ",", null stays null.
 */
fun Any?.tinyString(): String? {
    // Nested collections flatten into one list: [[1,2],3] gives "1,2,3" and [a,null] gives "a,".
    return when (this) {
        null -> null
        is String -> this
        is Array<*> -> joinToString(",") { it.tinyString() ?: "" }
        is Collection<*> -> joinToString(",") { it.tinyString() ?: "" }
        else -> toString()
    }
}

/** True for null and for blank text; any other value is not blank. */
fun Any?.anyIsNullOrBlank(): Boolean = this == null || (this is CharSequence && isBlank())

/** True for null and for empty text, collections, maps and arrays. */
fun Any?.anyIsNullOrEmpty(): Boolean {
    return when (this) {
        null -> true
        is CharSequence -> isEmpty()
        is Collection<*> -> isEmpty()
        is Map<*, *> -> isEmpty()
        is Array<*> -> isEmpty()
        else -> false
    }
}

/** Booleans as they are, "true"/"false" text in any case, numbers as non-zero; else null. */
fun Any?.asBool(): Boolean? {
    // Text such as "yes" or "1" gives null, not false.
    return when (this) {
        is Boolean -> this
        is Number -> toInt() != 0
        is String -> lowercase().toBooleanStrictOrNull()
        else -> null
    }
}

/**
 * Text with a fraction is cut toward zero, so "2.9" gives 2 and "-2.9" gives -2. Blank text gives
 * null.
 */
fun Any?.asInt(): Int? {
    return when (this) {
        is Number -> toInt()
        is String -> trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
        else -> null
    }
}

fun Any?.asLong(): Long? {
    return when (this) {
        is Number -> toLong()
        is String -> trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
        else -> null
    }
}

/**
 * Unlike asInt, there is no second parse step. Blank or non-numeric text gives null.
 */
fun Any?.asFloat(): Float? {
    return when (this) {
        is Number -> toFloat()
        is String -> trim().toFloatOrNull()
        else -> null
    }
}

fun Any?.asDouble(): Double? {
    return when (this) {
        is Number -> toDouble()
        is String -> trim().toDoubleOrNull()
        else -> null
    }
}

fun Array<*>?.notNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Collection<*>?.notNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.notNullOrEmpty(): Boolean = !isNullOrEmpty()

/** "true" in any letter case gives true; anything else false. */
fun String.toBool(): Boolean = toBoolean()
