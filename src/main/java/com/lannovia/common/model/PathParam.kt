/*
 * Mutable holder for one path variable's name, value, description, type and schema.
 */
package com.lannovia.common.model

/**
 * A path variable.
 */
class PathParam {
    var name: String? = null
    var value: String? = null
    var desc: String? = null
    var type: String? = null
    var schema: Any? = null
}
