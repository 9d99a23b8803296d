/*
 * Holds one HTTP response's content type, raw body bytes, cookies and headers, plus status code,
 * time and size kept as strings.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.data.response.ResponseCookie
import com.lannovia.idea.fastRequest.data.response.ResponseHeader

public data class ResponseData(
//    响应类型
    var contentType: String?,
//    数据流
    var byte: ByteArray?,
//    响应cookies
    var cookies: List<ResponseCookie>?,
//    响应头
    var headers: List<ResponseHeader>?,
    var code: String? = "",
    var time: String? = "",
    var size: String? = ""
) {
    /**
     * Passes null to every field, so code, time and size become null here instead of their
     * empty-string defaults.
     */
    public constructor() : this(null, null, null, null, null, null, null)
}
