/*
 * A form part taken from a file; a null fileName defaults to the path's last segment.
 */
package com.lannovia.httpfile.data

data class FileFormField(
    override val key: String,
    val filePath: String,
    val fileName: String? = null
) : FormField()
