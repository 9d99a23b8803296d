package com.lannovia.httpfile.data

import java.io.Serializable

/**
 * Represents an HTTP header with key-value pair
 */
data class Header(
    var key: String,
    var value: String
) : Serializable
