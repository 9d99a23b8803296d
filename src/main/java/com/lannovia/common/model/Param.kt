package com.lannovia.common.model

/**
 * A query parameter.
 */
class Param {
    var name: String? = null
    /**
     * Typed Any, unlike the String value of PathParam and FormParam.
     */
    var value: Any? = null
    var desc: String? = null
    /** e.g. "text", "array", "file". */
    var type: String? = null
    var required: Boolean? = null
    /** Extra schema facts, e.g. {"items": {"type": "integer"}} for an array. */
    var schema: Any? = null
}
