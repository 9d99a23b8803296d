/*
 * Value types for query parameters, each with its lower-case type string.
 */
package com.lannovia.idea.fastRequest.component.request.query

enum class ParamType(val type: String) {
    TEXT("text"),
    ARRAY("array");
}
