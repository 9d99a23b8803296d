package com.lannovia.idea.fastRequest.data.request

/**
 * 请求JSON
 *
 * 请求修改后放这里
 */

data class RawData(

    var data: String = ""

)
