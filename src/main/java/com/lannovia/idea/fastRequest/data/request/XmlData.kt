package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * Xml 参数内容信息
 */
data class XmlData(
    var data:String = ""

) : Serializable
