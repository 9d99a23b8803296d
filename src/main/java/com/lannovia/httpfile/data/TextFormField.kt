/*
 * A form field that pairs its key with plain text.
 */
package com.lannovia.httpfile.data

data class TextFormField(
    override val key: String,
    val value: String
) : FormField()
