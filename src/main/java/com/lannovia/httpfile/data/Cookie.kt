package com.lannovia.httpfile.data

import java.io.Serializable

/**
 * Represents a cookie with key-value pair, written into the one "Cookie:" line
 */
data class Cookie(
    var key: String,
    var value: String
) : Serializable
