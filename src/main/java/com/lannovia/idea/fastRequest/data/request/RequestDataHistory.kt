/*
 * Holds one recorded request and its response as a Java-serializable record, with every value kept
 * as a string; only historyId and nodeId are required.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, and all of them are mutable, so
 * changing one changes the hash of an instance already stored in a hash-based collection.
 */
data class RequestDataHistory(
    var historyId: String,
    var nodeId: String,
    var pathId: String? = null,
    var methodNameId: String? = null,
    var parameterId: String? = null,
    var responseId: String? = null,
    var urlId: String? = null,
    var type: String? = null,
    var url: String? = null,
    var params: String? = null,
    var paths: String? = null,
    var headers: String? = null,
    var cookies: String? = null,
    var bodyType: String? = null,
    var formDatas: String? = null,
    var wwwFormDatas: String? = null,
    var json: String? = null,
    var xml: String? = null,
    var rawData: String? = null,
    var binaryData: String? = null,
    var responseData: String? = null,
    var responseDataType: String? = null,
    var responseHeaders: String? = null,
    var responseCookies: String? = null,
    var code: String? = null,
    var time: String? = null,
    var size: String? = null,
    var other: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null
) : Serializable {
    companion object {
        /**
         * A const in the companion becomes a static field on the outer class, so Java
         * serialization uses it to decide whether stored instances still match.
         */
        private const val serialVersionUID: Long = 1L
    }

}
