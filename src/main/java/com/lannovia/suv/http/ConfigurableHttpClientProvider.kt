package com.lannovia.suv.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * An upload client with its own timeouts (an import can take long) and the retry of failed attempts.
 */
class ConfigurableHttpClientProvider : HttpClientProvider {

    /**
     * Built on first use, then shared by every upload through this provider.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(RetryInterceptor(OkHttpManager.MAX_RETRIES))
            .build()
    }

    override fun getHttpClient(): OkHttpClient = client

    companion object {
        const val CONNECT_TIMEOUT_SECONDS = 10L
        const val READ_TIMEOUT_SECONDS = 60L
    }
}
