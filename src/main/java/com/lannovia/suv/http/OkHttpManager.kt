/*
 * Sends GET, POST and PUT requests through OkHttp and passes every call through execute, so no
 * IOException reaches a caller. Each of the three url-and-header methods builds a new client from
 * the shared BASE, using the caller's timeout and a RetryInterceptor. postSassData uses the
 * provider's client instead and also logs any non-2xx status.
 */
package com.lannovia.suv.http

import com.api.helper.MyBundle
import com.google.gson.Gson
import com.lannovia.intellij.logger.Logger
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The calls to the doc platform: bodies go as JSON, timeouts are in seconds. A call that gets no
 * answer (after the retries) comes back as a 408 response whose body is the failure's message, the
 * bundle's "network.timeout" when the retries ran out.
 */
class OkHttpManager {

    /**
     * The caller owns the returned Response and must close it to free the connection.
     */
    fun getUrlAndHeader(url: String, timeout: Int, headers: MutableMap<String, String>): Response =
        execute(client(timeout), Request.Builder().url(url).headers(headers.toHeaders()).get().build())

    fun postUrlAndHeader(url: String, timeout: Int, headers: MutableMap<String, String>, body: MutableMap<String, Any?>): Response =
        execute(client(timeout), Request.Builder().url(url).headers(headers.toHeaders()).post(json(body)).build())

    fun putUrlAndHeader(url: String, timeout: Int, headers: MutableMap<String, String>, body: MutableMap<String, Any?>): Response =
        execute(client(timeout), Request.Builder().url(url).headers(headers.toHeaders()).put(json(body)).build())

    fun postSassData(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String>,
        httpClientProvider: HttpClientProvider,
        logger: Logger,
    ): Response {
        val response = execute(
            httpClientProvider.getHttpClient(),
            Request.Builder().url(url).headers(headers.toHeaders()).post(json(body)).build()
        )
        if (!response.isSuccessful) {
            // isSuccessful covers only 200 to 299, so the 408 that execute makes for a failed
            // connection is logged here too.
            logger.info("$url: HTTP ${response.code}")
        }
        return response
    }

    /**
     * newBuilder keeps BASE's connection pool and threads and changes only the timeouts. A timeout
     * of 5 sets connect, read and write to 5 seconds each; in OkHttp, 0 means no limit.
     */
    private fun client(timeout: Int): OkHttpClient = BASE.newBuilder()
        .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
        .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
        .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
        .addInterceptor(RetryInterceptor(MAX_RETRIES))
        .build()

    private fun json(body: Map<String, Any?>) = Gson().toJson(body).toRequestBody(JSON)

    private fun execute(client: OkHttpClient, request: Request): Response = try {
        client.newCall(request).execute()
    } catch (e: IOException) {
        // Response.Builder will not build without a message, so an exception with a null message
        // falls back to the bundle text, which also becomes the plain-text body.
        val message = e.message ?: MyBundle.message("network.timeout")
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(408).message(message)
            .body(message.toResponseBody("text/plain; charset=utf-8".toMediaType())).build()
    }

    companion object {
        /**
         * ConfigurableHttpClientProvider uses this same count, so both kinds of client pass equal
         * retries to RetryInterceptor.
         */
        const val MAX_RETRIES = 3
        private val BASE = OkHttpClient()
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
