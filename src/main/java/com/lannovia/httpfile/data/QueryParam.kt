package com.lannovia.httpfile.data

import java.io.Serializable

/**
 * Represents a query parameter with key-value pair
 */
data class QueryParam(
    var key: String,
    var value: String
) : Serializable
