/*
 * Lists the HTTP methods on offer and pairs each method string with its icon; the companion maps a
 * method string back to its constant.
 */
package com.lannovia.idea.fastRequest.data.request

import com.api.helper.MyIcons

import javax.swing.Icon

/**
 * http url request type
 */
enum class HttpUrlType(val type: String, val icon: Icon) {
    GET("GET", MyIcons.GET),
    POST("POST", MyIcons.POST),
    PUT("PUT", MyIcons.PUT),
    DELETE("DELETE", MyIcons.DELETE),
    HEAD("HEAD", MyIcons.HEAD),
    PATCH("PATCH", MyIcons.PATCH),
    OPTIONS("OPTIONS", MyIcons.OPTIONS),
    TRACE("TRACE", MyIcons.TRACE);

    companion object {
        /**
         * Matching is exact and case-sensitive: "POST" returns POST, while "post" or an unknown
         * method returns null.
         */
        fun getByType(type: String): HttpUrlType? {
            for (each in values()) {
                if (each.type == type) {
                    return each
                }
            }
            return null
        }
    }
}
