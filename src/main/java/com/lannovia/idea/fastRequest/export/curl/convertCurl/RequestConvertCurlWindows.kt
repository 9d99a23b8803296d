/*
 * Builds a curl command line for the Windows cmd shell from a request's URL, method, headers,
 * cookies and body. All the overrides write into one shared StringBuilder. createCurlHeader starts
 * it, and the header, cookie and form handlers each add options that end with " ^" and a newline.
 * handlerHeader returns the Content-Type value it found, which handleRawData uses to decide
 * whether to add a default. The JSON, XML and binary handlers first strip any earlier Content-Type
 * line with contentTypeRegex and then add their own.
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

class RequestConvertCurlWindows : ConvertCurl() {
    /**
     * Matches one whole header line in the exact form handlerHeader writes, including the trailing
     * " ^" and newline, so removing it leaves no empty continuation line behind.
     */
    private val contentTypeRegex = Regex(""" -H "Content-Type:[^"]*" \^\n""", RegexOption.IGNORE_CASE)


    override fun handlerTransferMeaning(value: String): String {
        // Only double quotes are changed. For example, a"b becomes a\"b, so the value stays inside
        // its enclosing quotes.
        return value.replace("\"", """\"""")
    }

    override fun createCurlHeader(currentUrl: String, type: String): StringBuilder {
        // -L makes curl follow redirects.
        val curlCommand = StringBuilder("curl -L")
        curlCommand.append(" -X $type")
        // Every option ends with " ^" and a newline, cmd's line continuation, and the URL is
        // wrapped in double quotes.
        curlCommand.append(""" "$currentUrl"""").append(" ^\n")
        return curlCommand
    }


    override fun handlerHeader(headers: List<HeaderData>, curlCommand: StringBuilder): String? {
        var contentType: String? = null
        if (headers.isNotEmpty()) {
            // Skips headers that are disabled or have a blank name, and those named exactly
            // "Cookie", which is a case-sensitive match. handlerCookie emits the Cookie headers
            // instead.
            headers.filterNot { !it.isEnabled || it.name.isBlank() || it.name == "Cookie" }.forEach { header ->
                if (header.value.type == "array") {
                    // An array value writes one -H line per element. For Content-Type, the last
                    // element is the value returned.
                    header.value.arrays.forEach { value ->
                        if (header.name.equals("Content-Type", ignoreCase = true)) {
                            contentType = value
                        }
                        curlCommand.append(""" -H "${handlerTransferMeaning(header.name)}: ${handlerTransferMeaning(value)}"""")
                            .append(" ^\n")
                    }
                } else {
                    if (header.name.equals("Content-Type", ignoreCase = true)) {
                        contentType = header.value.value
                    }
                    curlCommand.append(""" -H "${handlerTransferMeaning(header.name)}: ${handlerTransferMeaning(header.value.value)}"""")
                        .append(" ^\n")
                }
            }
        }
        // Returns null when no enabled Content-Type header exists. The value is returned
        // unescaped.
        return contentType
    }

    override fun handlerCookie(cookies: List<CookiesData>, headers: List<HeaderData>, curlCommand: StringBuilder) {
        // Collects the cookie pairs first and then the Cookie header values, with each group
        // followed by "; ". For example, a cookie a=1 and a header value b=2 give "a=1; b=2; ".
        var res = ""
        if (cookies.isNotEmpty()) {
            val cookie = cookies.filterNot {
                !it.isEnabled || it.name.isBlank()
            }.flatMap {
                if (it.value.type == "array") {
                    it.value.arrays.map { item ->
                        "${it.name}=${item}"
                    }
                } else {
                    listOf("${it.name}=${it.value.value}")
                }
            }.joinToString("; ")
            if (cookie.isNotBlank()) {
                res += "$cookie; "
            }
        }

        if (headers.isNotEmpty()) {
            // Keeps only the headers that handlerHeader skipped, those named exactly "Cookie".
            val cookie = headers.filterNot { !it.isEnabled || it.name.isBlank() || it.name != "Cookie" }.flatMap {
                if (it.value.type == "array") {
                    it.value.arrays
                } else {
                    listOf(it.value.value)
                }
            }.joinToString("; ")

            if (cookie.isNotBlank()) {
                res += "$cookie; "
            }
        }

        if (res.isNotBlank()) {
            // All cookies go out as one combined Cookie header, escaped as a whole.
            curlCommand.append(""" -H "Cookie: ${handlerTransferMeaning(res)}"""")
                .append(" ^\n")
        }
    }


    /**
     * form-data
     */
    override fun handleFormData(forms: List<FormData>, curlCommand: StringBuilder) {
        // return@forEach skips only the current field, so disabled or unnamed fields are left out.
        forms.forEach { formData ->
            if (!formData.isEnabled || formData.name.isBlank()) {
                return@forEach
            }
            when (formData.type) {
                "array" -> {
                    // 处理数组类型的表单字段
                    formData.value.arrays.forEach { value ->
                        curlCommand.append(""" -F "${handlerTransferMeaning(formData.name)}=${handlerTransferMeaning(value)}"""").append(
                            " ^\n"
                        )
                    }
                }
                "file" -> {
                    // 处理文件类型的表单字段
                    formData.value.files.forEach { file ->
                        val replaceFile = file.replace("file://", "")
                        curlCommand.append(
                            " -F \"${handlerTransferMeaning(formData.name)}=" + """@\"${handlerTransferMeaning(replaceFile)}\"""" + "\" ^\n"
                        )
                    }
                }
                else -> {
                    curlCommand.append(""" -F "${handlerTransferMeaning(formData.name)}=${handlerTransferMeaning(formData.value.value)}"""").append(
                        " ^\n"
                    )
                }
            }
        }
    }

    /**
     * x-www-form-urlencoded
     */
    override fun handleWwwFormData(wwwForms: List<WwwFormData>, curlCommand: StringBuilder) {
        if (wwwForms.isNotEmpty()) {

            // Uses the same filter as the other handlers: enabled entries with a non-blank name.
            val list = wwwForms.filterNot { !it.isEnabled || it.name.isBlank() }.toList()

            list.forEach { wwwFormData ->
                when (wwwFormData.type) {
                    "array" -> {
                        // Writes one --data-urlencode per element, so the key repeats once for
                        // each value.
                        wwwFormData.value.arrays.forEach { value ->
                            curlCommand.append(""" --data-urlencode "${handlerTransferMeaning(wwwFormData.name)}=${handlerTransferMeaning(value)}"""")
                                .append(" ^\n")
                        }
                    }
                    else -> {
                        curlCommand.append(""" --data-urlencode "${handlerTransferMeaning(wwwFormData.name)}=${handlerTransferMeaning(wwwFormData.value.value)}"""")
                            .append(" ^\n")
                    }
                }
            }
        }
    }

    /**
     * Json
     */
    override fun handleJsonData(jsonData: JsonData, curlCommand: StringBuilder) {
        // Replaces the builder's whole content with the regex result, so only application/json
        // remains as Content-Type. No " ^" follows the data, so this option closes the command.
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(""" -H "Content-Type: application/json"""")
        // The body is passed as it is, apart from escaping double quotes.
        curlCommand.append(""" --data "${handlerTransferMeaning(jsonData.data)}"""")
    }

    /**
     * xml
     */
    override fun handleXmlData(xmlData: XmlData, curlCommand: StringBuilder) {
        // Same stripping as for JSON, so only application/xml remains.
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(""" -H "Content-Type: application/xml"""")
        curlCommand.append(""" --data "${handlerTransferMeaning(xmlData.data)}"""")
    }

    /**
     * Raw
     */
    override fun handleRawData(rawData: RawData, curlCommand: StringBuilder, contentType: String?) {
        // Earlier Content-Type lines are not stripped here. text/plain is added only when
        // handlerHeader returned a null or blank value.
        if (contentType.isNullOrBlank()) {
            curlCommand.append(""" -H "Content-Type: text/plain"""")
        }
        curlCommand.append(""" --data "${handlerTransferMeaning(rawData.data)}"""")
    }

    /**
     * Binary
     */
    override fun handleBinaryData(binaryData: BinaryData, curlCommand: StringBuilder) {
        curlCommand.replace(0, curlCommand.length, contentTypeRegex.replace(curlCommand, ""))
        curlCommand.append(""" -H "Content-Type: ${ContentType.APPLICATION_OCTET_STREAM}"""")
        curlCommand.append(""" --data-binary "@${handlerTransferMeaning(binaryData.data.replace("file://", ""))}"""")
    }

}
