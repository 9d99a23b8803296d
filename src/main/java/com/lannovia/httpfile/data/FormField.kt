/*
 * Sealed, serializable base for form fields; every field carries a key naming its form part.
 */
package com.lannovia.httpfile.data

import java.io.Serializable

sealed class FormField : Serializable {
    abstract val key: String
}
