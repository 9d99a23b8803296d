package com.lannovia.httpfile.data

import java.net.URLEncoder

/**
 * x-www-form-urlencoded request body: "k1=v1&k2=v2", keys and values encoded as in the query string.
 */
data class UrlEncodedBody(var formData: List<TextFormField> = mutableListOf()) : HttpBody() {

    override fun generateContent(): String {
        return formData.joinToString("&") { "${encode(it.key)}=${encode(it.value)}" }
    }

    private fun encode(value: String): String {
        // URLEncoder writes a space as "+", so "a b" becomes a%20b. A literal "+" is already %2B.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
    }
}
