/*
 * convert is a template method. It calls the shell-specific hooks in a fixed order, URL and verb
 * first, then headers, cookies and body, and each hook appends to one shared StringBuilder.
 * handlerHeader returns the content type it found, and only the raw body handler is given that
 * value.
 */
package com.lannovia.idea.fastRequest.export.curl.convertCurl

import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend

/**
 * Builds a cURL command for a request: the URL as the send builds it (paths filled, params
 * encoded), then headers, cookies and the body of the selected body type. Subclasses quote for
 * their shell.
 */
abstract class ConvertCurl {
    /**
     * Each hook may end its option with a shell line continuation; at the end, trailing whitespace
     * and one final "\" or "^" are stripped, e.g. "-H 'A: b' \" followed by a newline becomes "-H
     * 'A: b'".
     */
    fun convert(requestData: RequestData): String {
        // When the send-side builder yields null, the URL stored on the request is used as it is.
        val url = ApacheHttpSend.buildRequestUrl(requestData) ?: requestData.url
        val curlCommand = createCurlHeader(url, requestData.type)
        val contentType = handlerHeader(requestData.headerDatas, curlCommand)
        handlerCookie(requestData.cookies, requestData.headerDatas, curlCommand)
        val bodyData = requestData.bodyData
        // Any other body type, such as none, adds no body option.
        when (bodyData.bodyType) {
            BodyType.FORM_DATA.doc -> handleFormData(bodyData.formDatas, curlCommand)
            BodyType.WWW_FORM_URLENCODED.doc -> handleWwwFormData(bodyData.wwwFormDatas, curlCommand)
            BodyType.JSON.doc -> handleJsonData(bodyData.jsonData, curlCommand)
            BodyType.XML.doc -> handleXmlData(bodyData.xmlData, curlCommand)
            // Raw is the only body handler that receives the content type found among the headers,
            // which may be null.
            BodyType.RAW.doc -> handleRawData(bodyData.rawData, curlCommand, contentType)
            BodyType.BINARY.doc -> handleBinaryData(bodyData.binaryData, curlCommand)
        }
        // The last option carries no line continuation.
        return curlCommand.toString().trimEnd().removeSuffix("\\").removeSuffix("^").trimEnd()
    }

    abstract fun handlerTransferMeaning(value: String): String
    /**
     * Starts the command with the verb and URL; every later hook appends to the builder returned
     * here.
     */
    abstract fun createCurlHeader(currentUrl: String, type: String): StringBuilder
    abstract fun handlerHeader(headers: List<HeaderData>, curlCommand: StringBuilder): String?
    abstract fun handlerCookie(cookies: List<CookiesData>, headers: List<HeaderData>, curlCommand: StringBuilder)
    abstract fun handleFormData(forms: List<FormData>, curlCommand: StringBuilder)
    abstract fun handleWwwFormData(wwwForms: List<WwwFormData>, curlCommand: StringBuilder)
    abstract fun handleJsonData(jsonData: JsonData, curlCommand: StringBuilder)
    abstract fun handleXmlData(xmlData: XmlData, curlCommand: StringBuilder)
    abstract fun handleRawData(rawData: RawData, curlCommand: StringBuilder, contentType: String?)
    abstract fun handleBinaryData(binaryData: BinaryData, curlCommand: StringBuilder)
}
