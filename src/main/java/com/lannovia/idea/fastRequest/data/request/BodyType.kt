/*
 * Body kinds whose doc strings, such as "none", supply BodyData.bodyType values.
 */
package com.lannovia.idea.fastRequest.data.request

enum class BodyType(val doc: String) {
    NONE("none"),
    FORM_DATA("form-data"),
    WWW_FORM_URLENCODED("x-www-form-urlencoded"),
    JSON("json"),
    XML("xml"),
    RAW("raw"),
    BINARY("binary")
}
