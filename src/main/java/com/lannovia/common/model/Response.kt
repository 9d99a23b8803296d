package com.lannovia.common.model

/**
 * One response of an endpoint. Equality is identity; hashCode serves as the response id.
 */
class Response {
    /**
     * The exporter sets 200 and adds no other codes.
     */
    var code: Int? = null
    var body: Any? = null
    var bodyDesc: String? = null
    var bodyType: String? = null
    /** Type name of the body given by a rule, used before the method's return type. */
    var bodyTypedObjectStrByRule: String? = null
    var bodySchemas: Map<String, Any?>? = null
}
