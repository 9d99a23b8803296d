package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * Http Request 参数
 */
data class RequestData(
        var nodeId: String,
        var type: String,
        var url: String,
        var params: List<ParamData> = ArrayList(),
        var paths: List<PathData> = ArrayList(),
        var cookies: List<CookiesData> = ArrayList(),
        var headerDatas: List<HeaderData> = ArrayList(),
        var bodyData: BodyData
) : Serializable{
        companion object {
                /**
                 * Changing this value stops earlier serialized instances from deserializing.
                 */
                private const val serialVersionUID = 1L

                /**
                 * Puts one blank row in the params, cookies, headers, form and www-form lists but
                 * leaves paths empty. A null url becomes "", the method is GET and the body type
                 * is NONE.
                 */
                fun emptyRequestData(nodeId: String,url: String?): RequestData {
                        return RequestData(nodeId, HttpUrlType.GET.type, url?:"", listOf(ParamData()),
                                listOf(), listOf(CookiesData()), listOf(HeaderData()),
                                BodyData(BodyType.NONE.doc, listOf(FormData()), listOf(WwwFormData()), JsonData(), XmlData(),RawData(), BinaryData()))
                }

                /**
                 * Same defaults, but every list starts empty.
                 */
                fun emptyRequestDataNoOne(nodeId: String,url: String?): RequestData {
                        return RequestData(nodeId, HttpUrlType.GET.type, url?:"", listOf(),
                                listOf(), listOf(), listOf(),
                                BodyData(BodyType.NONE.doc, listOf(), listOf(), JsonData(), XmlData(),RawData(), BinaryData()))
                }
        }
}
