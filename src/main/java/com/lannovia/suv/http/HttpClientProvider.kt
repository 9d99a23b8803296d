package com.lannovia.suv.http

import okhttp3.OkHttpClient

/**
 * Gives the HTTP client that uploads to the doc platform.
 */
interface HttpClientProvider {
    /**
     * postSassData sends through this client, so its timeouts and retries apply.
     */
    fun getHttpClient(): OkHttpClient
}
