/*
 * Prints each outgoing request as a curl command, then passes the request on unchanged; toCurl
 * builds the string from the method, each header, the body read as UTF-8 through an okio Buffer,
 * and the URL.
 */
package com.lannovia.suv.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class CurlLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curlCmd = request.toCurl()
        println(curlCmd)
        return chain.proceed(request)
    }

    private fun Request.toCurl(): String {
        // 生成cURL命令（根据方法和头部）
        var cmd = "curl -X $method"
        headers.forEach { (name, value) ->
            cmd += " -H \"$name: $value\""
        }
        // 添加请求体
        body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            cmd += " --data '${buffer.readUtf8()}'"
        }
        // The URL is appended last, after every option.
        cmd += " \"$url\""
        return cmd
    }
}
