/*
 * Turns a request description into the text of an HTTP request file and can write it to disk.
 * generateContent appends, in order, the request line from replacePathParams, the headers and a
 * merged Cookie line from handlerHeaderAndResponseContentType, one Content-Type line, then a blank
 * line and the body text. Each call reads the mutable lists as they are at that moment. Any
 * IllegalArgumentException from building the URL also escapes saveToFile.
 */
package com.lannovia.httpfile.data

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.Serializable
import java.net.URLEncoder

/**
 * Represents the complete HTTP file structure including request and headers
 */
data class HttpFile(
    var method: String, // HTTP method (GET, POST, etc.)
    var baseUrl: String, // Base URL path without query parameters
    var paths: MutableList<PathParam> = mutableListOf(), // Path parameters (e.g., {userId})
    var queryParams: MutableList<QueryParam> = mutableListOf(), // Query parameters (e.g., ?id=1&name=john)
    var headers: MutableList<Header> = mutableListOf(), // HTTP headers
    var cookies: MutableList<Cookie> = mutableListOf(), // HTTP cookies
    var body: HttpBody? = null // HTTP request body
) : Serializable {

    /**
     * Generates the complete HTTP file content in standard HTTP format
     * 生成标准HTTP格式的内容
     * 
     * @return The HTTP file content
     */
    fun generateContent(): String {
        val contentBuilder = StringBuilder()

        // 添加请求行
        contentBuilder.append("${method} ${replacePathParams()}\n")

        // 处理请求头
        val contentType =
            handlerHeaderAndResponseContentType(contentBuilder)

        // 根据请求体类型确定 Content-Type，请求头中的值优先
        val customContentType = when(body){
            is JsonBody -> "application/json; charset=UTF-8"
            is XmlBody -> "application/xml; charset=UTF-8"
            is RawBody -> "text/plain; charset=UTF-8"
            is FormBody -> "multipart/form-data; boundary=${(body as FormBody).boundary}"
            is UrlEncodedBody -> "application/x-www-form-urlencoded; charset=UTF-8"
            is BinaryBody -> "application/octet-stream"
            else -> null
        }
        // A Content-Type header wins over the type implied by the body, which is used only when no
        // nonblank header is set. Example: header text/csv with a JsonBody gives text/csv, and no
        // header with a JsonBody gives application/json.
        val ct = when {
            customContentType.isNullOrBlank() && contentType.isNullOrBlank() -> {
                null
            }
            customContentType.isNullOrBlank() -> {
                contentType
            }
            contentType.isNullOrBlank() -> {
                customContentType
            }
            else -> {
                contentType
            }
        }
        ct?.let{
            contentBuilder.append("Content-Type: ${ct}\n")
        }

        // 添加请求体
        body?.let { requestBody ->
            contentBuilder.append("\n")
            // The empty line marks the end of the headers, so without a body no blank line is
            // written.
            contentBuilder.append(requestBody.generateContent())
        }

        return contentBuilder.toString()
    }

    /**
     * Replaces path parameters in the base URL and appends query parameters
     */
    private fun replacePathParams(): String {
        if (baseUrl.isBlank()) {
            throw IllegalArgumentException("Base URL cannot be blank")
        }

        var processedUrl = baseUrl

        // Replace path parameters
        paths.forEach { path ->
            val placeholder = "{${path.key}}"
            // String.replace swaps every occurrence, so a second PathParam with the same key finds
            // no placeholder and throws.
            if (!processedUrl.contains(placeholder)) {
                throw IllegalArgumentException("Path parameter $placeholder not found in URL")
            }

            // Encode the path parameter value
            val encodedValue = encodeUrlComponent(path.value)
            processedUrl = processedUrl.replace(placeholder, encodedValue)
        }

        // Append query parameters
        if (queryParams.isNotEmpty()) {
            // Keys and values are encoded: id=1 and name 'john doe' give id=1&name=john%20doe.
            val queryString = queryParams.joinToString("&") { queryParam ->
                "${encodeUrlComponent(queryParam.key)}=${encodeUrlComponent(queryParam.value)}"
            }

            // If baseUrl already carries a query, the new pairs are joined after it with & instead
            // of a second ?.
            processedUrl = if (processedUrl.contains("?")) {
                "$processedUrl&$queryString"
            } else {
                "$processedUrl?$queryString"
            }
        }

        return processedUrl
    }

    /**
     * 编码URL组件
     */
    private fun encodeUrlComponent(value: String): String {
        // 空格转换为%20
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }

    /**
     * 标准HTTP头处理
     */
    private fun handlerHeaderAndResponseContentType(contentBuilder: StringBuilder): String? {
        var contentType: String? = null
        // 处理Cookie
        val headerCookies =
            headers.filter { it.key == "Cookie" }.map { it.value }
        // 添加其他头部，排除Cookie和Content-Type
        headers
            .filter { it.key != "Cookie" && it.key != "Content-Type" }
            .forEach { header ->
                contentBuilder.append("${header.key}: ${header.value}\n")
            }
        // Key matches are case-sensitive, so content-type is written as an ordinary header, and
        // only the first Content-Type header is kept.
        headers.firstOrNull { it.key == "Content-Type" }?.apply {
            contentType = this.value
        }

        // Cookie headers come before the cookies list, all in one line: header a=1 and cookie b=2
        // give Cookie: a=1; b=2.
        val cookieValue = (headerCookies + cookies.map { "${it.key}=${it.value}" })
            .takeIf { it.isNotEmpty() }
            ?.joinToString("; ")
            ?.let { "Cookie: $it\n" }
        cookieValue?.let { contentBuilder.append(it) }
        return contentType
    }

    /**
     * 保存 http 请求文件到指定路径
     */
    fun saveToFile(directory: String) {
        // 创建文件（添加时间戳确保唯一性，避免文件名重复）
        val timestamp = System.currentTimeMillis()
        // Two saves in the same millisecond to one directory share this name, and the later one
        // replaces the file.
        val filename = "http_request_${timestamp}.http"
        val file = File(directory, filename)

        try {
            // 确保目录存在
            file.parentFile?.mkdirs()
            // 写入内容到文件
            PrintWriter(file).use { out ->
                out.write(generateContent())
            }
        } catch (e: IOException) {
            // Opening the file can fail with FileNotFoundException, an IOException, which is
            // rethrown unchecked with the path.
            throw RuntimeException("Failed to save file: ${file.absolutePath}", e)
        }
    }
}
