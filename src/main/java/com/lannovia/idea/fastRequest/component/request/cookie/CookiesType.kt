/*
 * Value types for cookie entries, each with its lower-case type string.
 */
package com.lannovia.idea.fastRequest.component.request.cookie

enum class CookiesType(val type: String) {
    TEXT("text"),
    ARRAY("array");
}
