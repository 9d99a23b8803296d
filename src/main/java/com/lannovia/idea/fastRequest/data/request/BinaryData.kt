package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * 与请求体相关
 */
data class BinaryData(
        var data: String = ""
) : Serializable
