package com.lannovia.intellij.util

/**
 * Visits the field entries of a type-model map, skipping null keys and the "@..." attribute
 * entries such as "@comment" or "@required".
 */
fun Map<*, *>.forEachValid(action: (Any, Any?) -> Unit) {
    forEach { (k, v) ->
        if (k != null && !(k is String && k.startsWith("@"))) {
            action(k, v)
        }
    }
}
