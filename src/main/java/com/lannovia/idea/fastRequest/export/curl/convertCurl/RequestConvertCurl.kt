/*
 * Builds a curl command line from a request's URL, headers, cookies and body by appending
 * fragments to a single StringBuilder that createCurlHeader starts. Every value placed inside
 * single quotes first goes through handlerTransferMeaning, and each header or form fragment ends
 * with a space-backslash-newline continuation. handlerHeader returns the Content-Type it wrote so
 * that handleRawData can decide whether to add its own. The JSON, XML and binary handlers instead
 * strip already written Content-Type lines with contentTypeRegex, so that removal only has an
 * effect when headers were appended before them.
 */
package com.lannovia.idea.fastRequest.export.curl.convertCurl

import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData

import org.apache.hc.core5.http.ContentType

class RequestConvertCurl: ConvertCurl() {
    // A Content-Type header line added by handlerHeader, continuation included.
    private val contentTypeRegex = Regex(" -H 'Content-Type:[^']*' \\\\\n", RegexOption.IGNORE_CASE)
    /**
     * Closes the single-quoted shell string, adds an escaped quote and reopens it: it's becomes
     * it'\''s, which the shell reads back as it's.
     */
    override fun handlerTransferMeaning(value:String): String {
        return value.replace("'","'\\''")
    }
    override fun createCurlHeader(currentUrl: String,type:String): StringBuilder {
        // -L makes curl follow redirects.
        val curlCommand = StringBuilder("curl -L")
        curlCommand.append(" -X $type");
        curlCommand.append(" '${handlerTransferMeaning(currentUrl)}'").append(" \\\n")
        return curlCommand
    }


    /**
     * 处理请求头
     */
    override fun handlerHeader(headers:List<HeaderData>, curlCommand: StringBuilder):String? {
        var contentType:String? = null
        if (headers.isNotEmpty()) {
            // Headers named exactly "Cookie" are skipped here and merged into the single Cookie
            // header by handlerCookie instead.
            headers.filter { it.isEnabled && it.name.isNotBlank() && it.name != "Cookie" }
                .forEach { header->
                    if(header.value.type == "array"){
                        // An array value emits one -H per element; for Content-Type the returned
                        // value ends up as the last element.
                        header.value.arrays.forEach {
                            if(header.name.equals("Content-Type", ignoreCase = true)){
                                contentType = it
                            }
                            curlCommand.append(" -H '${handlerTransferMeaning(header.name)}: ${handlerTransferMeaning(it)}'").append(" \\\n")
                        }
                    }else{
                        if(header.name.equals("Content-Type", ignoreCase = true)){
                            contentType = header.value.value
                        }
                        curlCommand.append(" -H '${handlerTransferMeaning(header.name)}: ${handlerTransferMeaning(header.value.value)}'").append(" \\\n")
                    }
                }
        }
        // Null when no enabled header matched Content-Type, ignoring case.
        return contentType
    }

    /**
     * 处理Cookie
     */
    override fun handlerCookie(cookies:List<CookiesData>, headers: List<HeaderData>, curlCommand: StringBuilder) {
        // Each part added to res ends in "; ". For example, cookies a=1 and b=2 plus a Cookie
        // header c=3 give "a=1; b=2; c=3; ".
        var res = ""
        if (cookies.isNotEmpty()) {
            val cookie = cookies.filter { it.isEnabled && it.name.isNotBlank() }
                .flatMap { cookie ->
                    if(cookie.value.type == "array"){
                        cookie.value.arrays.map { cookie.name+"="+it }
                    }else{
                        listOf(cookie.name+"="+cookie.value.value)
                    }
                }
                .joinToString("; ")
            if (cookie.isNotBlank()) {
                res = cookie + "; "
            }
        }
        if (headers.isNotEmpty()) {
            val cookie = headers.filter { it.isEnabled && it.name.isNotBlank() && it.name == "Cookie" }
                .flatMap { cookie ->
                    if(cookie.value.type == "array"){
                        cookie.value.arrays
                    }else{
                        listOf(cookie.value.value)
                    }
                }
                .joinToString("; ")
            if (cookie.isNotBlank()) {
                res += "$cookie; "
            }
        }
        if (res.isNotBlank()) {
            // One combined Cookie header is emitted, only when either source produced text.
            curlCommand.append(" -H 'Cookie: ${handlerTransferMeaning(res)}'").append(" \\\n")
        }
    }

    /**
     * 处理表单数据
     */

    override fun handleFormData(forms:List<FormData>, curlCommand: StringBuilder) {
        forms.filter { it.isEnabled && it.name.isNotBlank() }
            .forEach { formData ->
                if(formData.type == "array"){
                    formData.value.arrays.forEach {
                        // Double quotes inside the single-quoted argument make curl -F treat the
                        // value as literal text, so a value starting with @ or < is not read as a
                        // file.
                        curlCommand.append(" -F '${handlerTransferMeaning(formData.name)}=\"${handlerTransferMeaning(it)}\"'").append(" \\\n")
                    }
                }else if(formData.type == "file"){
                    val files = formData.value.files
                    files.forEach {
                        val replaceFile = it.replace("file://","")
                        curlCommand.append(" -F '${handlerTransferMeaning(formData.name)}=@\"${handlerTransferMeaning(replaceFile)}\"'").append(" \\\n")
                    }
                }else{
                    curlCommand.append(" -F '${handlerTransferMeaning(formData.name)}=\"${handlerTransferMeaning(formData.value.value)}\"'").append(" \\\n")
                }
            }
    }

    /**
     * 处理URL编码表单数据
     */

    override fun handleWwwFormData(wwwForms:List<WwwFormData>, curlCommand: StringBuilder) {
        if (wwwForms.isNotEmpty()) {
            wwwForms.filter { it.isEnabled && it.name.isNotBlank() }
                .forEach { wwwFormData ->
                    if(wwwFormData.type == "array"){
                        wwwFormData.value.arrays.forEach {
                            // curl URL-encodes each value itself and joins repeated
                            // --data-urlencode parts with &, so an array becomes repeated
                            // name=value pairs.
                            curlCommand.append(" --data-urlencode '${handlerTransferMeaning(wwwFormData.name)}=${handlerTransferMeaning(it)}'").append(" \\\n")
                        }
                    }else{
                        curlCommand.append(" --data-urlencode '${handlerTransferMeaning(wwwFormData.name)}=${handlerTransferMeaning(wwwFormData.value.value)}'").append(" \\\n")
                    }
                }
        }
    }

    /**
     * 处理JSON数据
     */

    override fun handleJsonData(jsonData:JsonData, curlCommand: StringBuilder) {
        // Rewrites the whole builder without any user-supplied Content-Type lines, so
        // application/json below is the only one sent.
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(" -H 'Content-Type: application/json'")
        // The body fragment ends with no continuation, so it has to be the last thing appended.
        curlCommand.append(" --data '${handlerTransferMeaning(jsonData.data)}'")
    }

    /**
     * 处理XML数据
     */

    override fun handleXmlData(xmlData:XmlData, curlCommand: StringBuilder) {
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(" -H 'Content-Type: application/xml'")
        curlCommand.append(" --data '${handlerTransferMeaning(xmlData.data)}'")
    }

    /**
     * 处理原始数据
     */

    override fun handleRawData(rawData:RawData, curlCommand: StringBuilder, contentType:String?) {
        // A non-blank Content-Type from handlerHeader is already in the command and is kept;
        // text/plain is added only when there is none.
        if(contentType== null || contentType.isBlank()){
            curlCommand.append(" -H 'Content-Type: text/plain'")
        }
        curlCommand.append(" --data '${handlerTransferMeaning(rawData.data)}'")
    }

    /**
     * 处理二进制数据
     */

    override fun handleBinaryData(binaryData: BinaryData, curlCommand: StringBuilder) {
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(" -H 'Content-Type: ${ContentType.APPLICATION_OCTET_STREAM}'")
        curlCommand.append(" --data-binary '@${handlerTransferMeaning(binaryData.data.replace("file://",""))}'")
    }
}
