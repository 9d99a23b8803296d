package com.lannovia.suv.http

import com.api.helper.MyBundle
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * A custom interceptor for automatically retrying failed HTTP requests
 * @property maxRetries The maximum number of retry attempts allowed
 */
class RetryInterceptor(private val maxRetries: Int) : Interceptor {

    /**
     * Intercepts the request and implements the retry logic
     * @param chain The interceptor chain
     * @return The response from the server
     * @throws IOException If all retry attempts fail
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response: Response? = null
        // With maxRetries of zero or less, no request is sent and the timeout error is thrown.
        var tryCount = 0

        // Retry loop: continue until max retries reached or successful response
        while (tryCount < maxRetries) {
            try {
                // Any response, including error statuses, returns at once; only an IOException
                // counts as a failed attempt.
                response = chain.proceed(request)
                if (response != null) {
                    return response
                }
            } catch (e: IOException) {
                // With maxRetries 3, the third IOException ends the loop.
                tryCount++
            }
        }

        // If all retries failed, throw a timeout error
        return response
            ?: throw IOException(MyBundle.message("network.timeout"))
    }
}
