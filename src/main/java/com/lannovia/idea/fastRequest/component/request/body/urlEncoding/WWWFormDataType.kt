/*
 * Value types for url-encoded form fields, each with its lower-case type string.
 */
package com.lannovia.idea.fastRequest.component.request.body.urlEncoding

enum class WWWFormDataType(val type: String) {
    TEXT("text"),
    ARRAY("array");
}
