/*
 * Turns a request's body into display text for three views: parsed body, pretty raw body and XML.
 */
package com.lannovia.idea.fastRequest.util

import com.lannovia.common.model.Request
import com.lannovia.common.model.hasBodyOrForm
import com.lannovia.http.RequestUtils

object RequestConvertType {
    /**
     * body
     */
    fun formatRequestBody(request: Request?): String {
        // "Disabled" marks requests that are null or carry no body or form; a body-capable request
        // whose body is null gives an empty string.
        return if (request == null || !request.hasBodyOrForm()) {
            "Disabled"
        } else {
            request.body?.let {
                RequestUtils.parseRawBody(it)
            } ?: ""
        }
    }

    /**
     * raw
     */
    fun formatRequestRaw(request: Request?): String {
        return if (request == null || !request.hasBodyOrForm()) {
            "Disabled"
        } else {
            request.body?.let {
                // Unlike the other two views, this one renders the body through toRawBody with
                // pretty formatting.
                RequestUtils.toRawBody(it, prettyFormat = true).toString()
            } ?: ""
        }
    }

    /**
     * xml
     */
    fun formatRequestXml(request: Request?):String{

        return if (request == null || !request.hasBodyOrForm()) {
            "Disabled"
        } else {
            request.body?.let {
                RequestUtils.parseRawBody(it)
            } ?: ""
        }

    }
}
