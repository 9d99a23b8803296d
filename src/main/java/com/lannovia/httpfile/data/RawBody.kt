package com.lannovia.httpfile.data

/**
 * Raw text request body, written unchanged
 */
data class RawBody(
    var raw: String
) : HttpBody() {

    /**
     * No escaping or trimming: the text goes out exactly as stored.
     */
    override fun generateContent(): String {
        return raw
    }
}
