/*
 * Rebuilds a RequestData from one result row. Each column holding list or body content goes
 * through XmlSerializer.deserializeObj and is cast to a string, with null becoming empty. List
 * columns are then parsed with Gson into typed lists, and each entry's type is overwritten with a
 * text type, except form entries already marked as file. Form lists and body strings are gathered
 * into a BodyData, which joins node id, type, url and the other lists in the result.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WWWFormDataType
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesType
import com.lannovia.idea.fastRequest.component.request.header.HeaderType
import com.lannovia.idea.fastRequest.component.request.path.PathType
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import java.sql.ResultSet

class RequestDataRowMapper(
    private val gson: Gson
) : (ResultSet) -> RequestData {

    override fun invoke(rs: ResultSet): RequestData {
        // These plain columns are read directly and may stay null; only the serialized columns
        // below get an empty-string default.
        val currentNodeId = rs.getString("nodeId")
        val requestType = rs.getString("type")
        val url = rs.getString("url")
        // The cast accepts only a String or null, and a null deserialized value becomes an empty
        // string, which the parsing below treats as blank.
        val params = XmlSerializer.deserializeObj(rs.getString("params")) as String? ?: ""
        val paths = XmlSerializer.deserializeObj(rs.getString("paths")) as String? ?: ""
        val headers = XmlSerializer.deserializeObj(rs.getString("headers")) as String? ?: ""
        val cookies = XmlSerializer.deserializeObj(rs.getString("cookies")) as String? ?: ""
        val bodyType = rs.getString("bodyType")
        val formData = XmlSerializer.deserializeObj(rs.getString("formDatas")) as String? ?: ""
        val wwwFormData = XmlSerializer.deserializeObj(rs.getString("wwwFormDatas")) as String? ?: ""
        val json = XmlSerializer.deserializeObj(rs.getString("json")) as String? ?: ""
        val xml = XmlSerializer.deserializeObj(rs.getString("xml")) as String? ?: ""
        val rawData = XmlSerializer.deserializeObj(rs.getString("rawData")) as String? ?: ""
        val binaryData = XmlSerializer.deserializeObj(rs.getString("binaryData")) as String? ?: ""

        // Anonymous TypeToken subclasses keep the generic element type at runtime, so Gson builds
        // lists of these data classes rather than of generic maps.
        val paramType = object : TypeToken<List<ParamData>>() {}.type
        val pathType = object : TypeToken<List<PathData>>() {}.type
        val headerType = object : TypeToken<List<HeaderData>>() {}.type
        val cookieType = object : TypeToken<List<CookiesData>>() {}.type
        val formTypeType = object : TypeToken<List<FormData>>() {}.type
        val wwwFormDataType = object : TypeToken<List<WwwFormData>>() {}.type
        // stored entries are normalized to the TEXT type (form data keeps FILE entries)
        val paramDatas: List<ParamData> =
            (if (params.isNotBlank()) gson.fromJson<List<ParamData>>(params, paramType) else emptyList())
                .map { it.type = ParamType.TEXT.type; it }
        val pathDatas: List<PathData> =
            (if (paths.isNotBlank()) gson.fromJson<List<PathData>>(paths, pathType) else emptyList())
                .map { it.type = PathType.TEXT.type; it }
        val headerDatas: List<HeaderData> =
            (if (headers.isNotBlank()) gson.fromJson<List<HeaderData>>(headers, headerType) else emptyList())
                .map { it.type = HeaderType.TEXT.type; it }
        val cookieDatas: List<CookiesData> =
            (if (cookies.isNotBlank()) gson.fromJson<List<CookiesData>>(cookies, cookieType) else emptyList())
                .map { it.type = CookiesType.TEXT.type; it }
        // Unlike the four lists above, a blank column yields a single default FormData rather than
        // an empty list.
        val formDatas: List<FormData> =
            (if (formData.isNotBlank()) gson.fromJson<List<FormData>>(formData, formTypeType) else listOf(FormData()))
                .map {
                    // An entry stored as FILE keeps that type, while any other value, including
                    // null, becomes TEXT.
                    if (it.type != FormDataType.FILE.type) {
                        it.type = FormDataType.TEXT.type
                    }
                    it
                }
        // As with form data, a blank column yields one default entry, and every entry is then
        // forced to TEXT.
        val wwwFormDatas: List<WwwFormData> =
            (if (wwwFormData.isNotBlank()) gson.fromJson<List<WwwFormData>>(wwwFormData, wwwFormDataType) else listOf(WwwFormData()))
                .map { it.type = WWWFormDataType.TEXT.type; it }

        // Json, xml, raw and binary strings are wrapped as they are, so a null deserialized value
        // leaves each with an empty string.
        val bodyData = BodyData(
            bodyType = bodyType,
            formDatas = formDatas,
            wwwFormDatas = wwwFormDatas,
            jsonData = JsonData(json),
            xmlData = XmlData(xml),
            rawData = RawData(rawData),
            binaryData = BinaryData(binaryData)
        )

        // The arguments are positional, and cookieDatas comes before headerDatas in this call, the
        // reverse of the order they were built in.
        return RequestData(currentNodeId, requestType, url, paramDatas, pathDatas, cookieDatas, headerDatas, bodyData)
    }
}
