package com.lannovia.httpfile.data

/**
 * JSON request body
 */
data class JsonBody(
    var json: String // 原始JSON字符串
) : HttpBody() {

    /**
     * The JSON string is written unchanged, with no validation or reformatting.
     */
    override fun generateContent(): String {
        return json // 直接返回原始JSON字符串
    }
}
