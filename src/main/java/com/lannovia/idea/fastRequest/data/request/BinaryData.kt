package com.lannovia.idea.fastRequest.data.request

/**
 * 与请求体相关
 */
data class BinaryData(
        var data: String = ""
)
