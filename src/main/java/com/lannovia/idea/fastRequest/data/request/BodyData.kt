/*
 * Serializable request body holding form, url-encoded, JSON, XML, raw and binary parts together,
 * with bodyType stored as a string defaulting to the doc value of BodyType.NONE.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

data class BodyData (
        var bodyType: String = BodyType.NONE.doc, // 见 BodyType
        var formDatas: List<FormData> = listOf(),
        var wwwFormDatas: List<WwwFormData> = listOf(),
        var jsonData: JsonData ,
        var xmlData: XmlData,
        var rawData: RawData,
        var binaryData: BinaryData ): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
