/*
 * Turns a request model from the fastRequest data package into an HttpFile, and can also save it
 * to disk. convert takes the request's type and url as they are and builds each list with its own
 * helper. Every helper drops entries with blank names, and all except the path helper also drop
 * disabled ones. The body kind is picked by matching the body type string against each BodyType's
 * doc value, and a type that matches none gives no body. exportFile runs convert first and only
 * then calls saveToFile.
 */
package com.lannovia.httpfile.convert

import com.lannovia.httpfile.data.BinaryBody
import com.lannovia.httpfile.data.Cookie
import com.lannovia.httpfile.data.FileFormField
import com.lannovia.httpfile.data.FormBody
import com.lannovia.httpfile.data.Header
import com.lannovia.httpfile.data.HttpBody
import com.lannovia.httpfile.data.HttpFile
import com.lannovia.httpfile.data.JsonBody
import com.lannovia.httpfile.data.PathParam
import com.lannovia.httpfile.data.QueryParam
import com.lannovia.httpfile.data.RawBody
import com.lannovia.httpfile.data.TextFormField
import com.lannovia.httpfile.data.UrlEncodedBody
import com.lannovia.httpfile.data.XmlBody
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData

import java.io.File

object RequestDataConverter {

    /**
     * The arguments follow HttpFile's positional order: type, url, paths, params, headers,
     * cookies, body. Each list is newly built, so changing it does not touch the request data.
     */
    fun convert(requestData: RequestData): HttpFile {
        return HttpFile(
            requestData.type,
            requestData.url,
            convertPaths(requestData.paths),
            convertParams(requestData.params),
            convertHeaders(requestData.headerDatas),
            convertCookies(requestData.cookies),
            convertBody(requestData.bodyData),
        )
    }

    fun exportFile(requestData: RequestData, path: String?) {
        val file = convert(requestData)
        // A null path throws NullPointerException here, after conversion has already run and
        // before anything is written.
        file.saveToFile(path!!)
    }

    private fun convertPaths(pathDatas: List<PathData>): MutableList<PathParam> {
        return pathDatas.mapNotNull {
            // A path entry is dropped only for a blank name; no enabled flag is checked, unlike
            // the params, headers and cookies helpers.
            if (it.name.isNotBlank()) {
                PathParam(it.name, it.value)
            } else {
                null
            }
        }.toMutableList()
    }

    private fun convertParams(paramDatas: List<ParamData>): MutableList<QueryParam> {
        return paramDatas.mapNotNull {
            // Disabled or blank-named entries are left out, and the exported value is the string
            // inside the value wrapper.
            if (it.isEnabled && it.name.isNotBlank()) {
                QueryParam(it.name, it.value.value)
            } else {
                null
            }
        }.toMutableList()
    }

    private fun convertHeaders(headerDatas: List<HeaderData>): MutableList<Header> {
        return headerDatas.mapNotNull {
            if (it.isEnabled && it.name.isNotBlank()) {
                Header(it.name, it.value.value)
            } else {
                null
            }
        }.toMutableList()
    }

    private fun convertCookies(cookiesDatas: List<CookiesData>): MutableList<Cookie> {
        return cookiesDatas.mapNotNull {
            if (it.isEnabled && it.name.isNotBlank()) {
                Cookie(it.name, it.value.value)
            } else {
                null
            }
        }.toMutableList()
    }

    /**
     * The when compares a nullable string with ==, so a null body type reaches the else branch
     * instead of throwing.
     */
    private fun convertBody(bodyData: BodyData): HttpBody? {
        val bodyType: String? = bodyData.bodyType
        val httpBody: HttpBody? = when {
            bodyType == BodyType.FORM_DATA.doc -> {
                FormBody(
                    bodyData.formDatas.filter { it.isEnabled && it.name.isNotBlank() }.flatMap { formData ->
                        if (formData.type == FormDataType.FILE.type) {
                            formData.value.files.map { filePath ->
                                val path = filePath.replace("file://", "")
                                FileFormField(
                                    formData.name,
                                    path,
                                    File(path).name
                                )
                            }
                        } else {
                            // Any form entry whose type is not FILE is exported as a single text
                            // field.
                            listOf(TextFormField(formData.name, formData.value.value))
                        }
                    }.toMutableList()
                )
            }

            bodyType == BodyType.WWW_FORM_URLENCODED.doc -> {
                UrlEncodedBody(
                    bodyData.wwwFormDatas.mapNotNull {
                        // This uses the same enabled and non-blank name check as the form-data
                        // branch.
                        if (it.isEnabled && it.name.isNotBlank()) {
                            TextFormField(it.name, it.value.value)
                        } else {
                            null
                        }
                    }.toMutableList()
                )
            }

            bodyType == BodyType.JSON.doc -> {
                // The JSON, XML, raw and binary branches pass their data through unchanged and do
                // no filtering.
                JsonBody(bodyData.jsonData.data)
            }

            bodyType == BodyType.XML.doc -> {
                XmlBody(bodyData.xmlData.data)
            }

            bodyType == BodyType.RAW.doc -> {
                RawBody(bodyData.rawData.data)
            }

            bodyType == BodyType.BINARY.doc -> {
                BinaryBody(bodyData.binaryData.data)
            }

            else -> {
                // A body type that matches no branch gives a null body, so the HttpFile has no
                // body at all.
                null
            }
        }
        return httpBody
    }
}
