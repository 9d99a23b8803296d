package com.lannovia.common.model

/**
 * One exported API endpoint. The exporter fills it in step by step, so every field is mutable.
 * Equality is identity: the formatters key maps by the Request object itself.
 */
class Request {
    /** The source element of the endpoint, e.g. a PsiMethodResource. */
    var resource: Any? = null

    var name: String? = null
    var desc: String? = null
    var path: URL? = null
    var method: String? = null

    /**
     * The exporter stores null rather than an empty list when there are none.
     */
    var headers: MutableList<Header>? = null
    var paths: MutableList<PathParam>? = null
    var querys: MutableList<Param>? = null
    var formParams: MutableList<FormParam>? = null

    /** "json", "raw", "binary", "xml" or "html". */
    var bodyType: String? = null
    var body: Any? = null
    var bodyAttr: String? = null
    /** Type-name keys grouped under "anyOf", "allOf" and "oneOf". */
    var bodySchemas: Map<String, Any?>? = null

    var response: MutableList<Response>? = null

    /**
     * The module's name, or the project's name when the method's file belongs to no module.
     */
    var moduleName: String = ""
    var moduleNameInit: String = ""
    var currentFileName: String = ""

    /** The ExplicitMethod the endpoint was exported from. */
    var explicitMethod: Any? = null
    var frame: FrameType? = null
    var maintainer: String? = null

    var groupType: Boolean = false
    var groupTypeReturn: Boolean = false
    var groupTypeName: String = ""
    var groupTypeNameReturn: String = ""
}

/**
 * True when the request carries a body or at least one form parameter.
 */
fun Request.hasBodyOrForm(): Boolean {
    // A body of empty text still counts, while an empty form list does not.
    return body != null || !formParams.isNullOrEmpty()
}
