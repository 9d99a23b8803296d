/*
 * Sealed, serializable base for request bodies, each rendering itself to text through
 * generateContent.
 */
package com.lannovia.httpfile.data

import java.io.Serializable

sealed class HttpBody : Serializable {
    abstract fun generateContent():String
}
