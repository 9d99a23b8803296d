package com.lannovia.httpfile.data

import java.io.Serializable

/**
 * Represents a path parameter with key-value pair
 */
data class PathParam(
    var key: String,
    var value: String
) : Serializable
