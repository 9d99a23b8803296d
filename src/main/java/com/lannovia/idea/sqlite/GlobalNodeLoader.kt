/*
 * Loads one stored global request node from a SQLite data source and rebuilds it as RequestData.
 * The loader is a function object: invoke runs the given SQL and maps the result row, reading some
 * columns directly and others through XML deserialization. The list columns hold JSON that Gson
 * parses with the TypeToken subclasses in this package. Parsed entries are then marked global and
 * their types forced to TEXT. The url-encoded form entries are also copied into multipart
 * FormData, so both body lists carry the same fields.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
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
import org.sqlite.SQLiteDataSource
import java.sql.ResultSet

/**
 * Holds only the query text and the Gson instance and keeps no per-call state, so the same loader
 * can be invoked repeatedly.
 */
internal class GlobalNodeLoader(private val sql: String, private val gson: Gson) :
    (SQLiteDataSource) -> RequestData? {

    override fun invoke(it: SQLiteDataSource): RequestData? {
        // The lambda turns the current ResultSet row into a RequestData and never moves the cursor
        // itself; invoke returns whatever execute yields, typed as nullable.
        return it.execute(sql) { rs ->
            // Column values are stored XML-serialized; a missing value becomes an empty string
            fun ResultSet.deserializeString(name: String) =
                getString(name)?.let { XmlSerializer.deserializeObj<String>(it) } ?: ""

            // The identity and routing columns are read raw, without XML deserialization, so a SQL
            // NULL arrives here as null rather than as an empty string.
            val nodeId = rs.getString("nodeId")
            val requestType = rs.getString("type")
            val url = rs.getString("url")
            val params = rs.deserializeString("params")
            val paths = rs.deserializeString("paths")
            val headers = rs.deserializeString("headers")
            val cookies = rs.deserializeString("cookies")

            // bodyType is also read raw and goes straight into BodyData without any checks.
            val bodyType = rs.getString("bodyType")

            val wwwFormDatas = rs.deserializeString("wwwFormDatas")
            val json = rs.deserializeString("json")
            val xml = rs.deserializeString("xml")
            val rawData = rs.deserializeString("rawData")
            val binaryData = rs.deserializeString("binaryData")

            // Each TypeToken subclass keeps its element type at runtime, so Gson builds ParamData
            // and similar objects instead of generic maps; these tokens are created anew on every
            // call.
            val paramDataListType = ParamDataListType().type
            val pathDataListType = PathDataListType().type
            val headerDataListType = HeaderDataListType().type
            val cookiesDataListType = CookiesDataListType().type
            val wwwFormDataListType = WwwFormDataListType().type

            // A blank column gives an empty list without calling Gson. Parsed entries are marked
            // isGlobal, and every entry's type is forced to TEXT in place.
            val paramDatas = (if (params.isNotBlank())
                gson.fromJson<List<ParamData>>(params, paramDataListType).map { it.copy(isGlobal = true) }
            else
                emptyList()).map { it.apply { type = ParamType.TEXT.type } }

            // Unlike the other lists, path entries are not copied with isGlobal = true, so they
            // keep whatever flag the stored JSON had.
            val pathDatas = (if (paths.isNotBlank())
                gson.fromJson<List<PathData>>(paths, pathDataListType)
            else
                emptyList()).map { it.apply { type = PathType.TEXT.type } }

            val headerDatas = (if (headers.isNotBlank())
                gson.fromJson<List<HeaderData>>(headers, headerDataListType).map { it.copy(isGlobal = true) }
            else
                emptyList()).map { it.apply { type = HeaderType.TEXT.type } }

            val cookiesDatas = (if (cookies.isNotBlank())
                gson.fromJson<List<CookiesData>>(cookies, cookiesDataListType).map { it.copy(isGlobal = true) }
            else
                emptyList()).map { it.apply { type = CookiesType.TEXT.type } }

            val wwwFormDatasData = (if (wwwFormDatas.isNotBlank())
                gson.fromJson<List<WwwFormData>>(wwwFormDatas, wwwFormDataListType).map { it.copy(isGlobal = true) }
            else
                emptyList()).map { it.apply { type = WWWFormDataType.TEXT.type } }

            // Multipart form data is derived from the url-encoded entries: two stored entries give
            // two FormData objects with the same names, values and descriptions, each marked
            // global.
            val formDataData = if (wwwFormDatasData.isNotEmpty())
                wwwFormDatasData.map {
                    // The type passed here is overwritten by the apply that follows, so every
                    // FormData ends up with FormDataType.TEXT.type.
                    FormData(
                        isEnabled = it.isEnabled,
                        name = it.name,
                        type = it.type,
                        value = it.value,
                        description = it.description,
                        isGlobal = true
                    )
                }.map { it.apply { type = FormDataType.TEXT.type } }
            else
                emptyList()

            // The json, xml, raw and binary columns are wrapped unchanged; a NULL column yields a
            // wrapper around an empty string.
            val bodyData = BodyData(
                bodyType = bodyType,
                formDatas = formDataData,
                wwwFormDatas = wwwFormDatasData,
                jsonData = JsonData(json),
                xmlData = XmlData(xml),
                rawData = RawData(rawData),
                binaryData = BinaryData(binaryData)
            )

            // nodeId, requestType and url are passed by position, while the lists and the body are
            // passed by name.
            RequestData(
                nodeId,
                requestType,
                url,

                params = paramDatas,
                paths = pathDatas,
                cookies = cookiesDatas,
                headerDatas = headerDatas,
                bodyData = bodyData
            )

        }
    }
}
