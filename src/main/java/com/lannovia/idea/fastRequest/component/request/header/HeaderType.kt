/*
 * Value types for header entries, each with its lower-case type string.
 */
package com.lannovia.idea.fastRequest.component.request.header

enum class HeaderType(val type: String) {
    TEXT("text"),
    ARRAY("array");
}
