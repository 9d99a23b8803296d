package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * 请求JSON
 *
 * 请求修改后放这里
 */

data class RawData(

    var data: String = ""

) : Serializable
