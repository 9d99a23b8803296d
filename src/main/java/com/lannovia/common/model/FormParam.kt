package com.lannovia.common.model

/**
 * A form parameter (multipart or url-encoded). Equality is identity; hashCode serves as its id.
 */
class FormParam {
    var name: String? = null
    var value: String? = null
    var desc: String? = null
    /** e.g. "text", "array", "file". */
    var type: String? = null
    var required: Boolean? = null
    /**
     * Extra schema facts, e.g. {"items": {"type": "string"}} for an array parameter.
     */
    var schema: Any? = null
}
