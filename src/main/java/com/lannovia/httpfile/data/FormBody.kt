/*
 * Builds a multipart form body as plain text. Each field gets a boundary line and a
 * Content-Disposition header, followed by either its text value or a "< path" file reference. One
 * closing boundary ends the body, so an empty formData still yields that line.
 */
package com.lannovia.httpfile.data

data class FormBody(var formData: List<FormField> = mutableListOf(),val boundary:String = "WebAppBoundary") : HttpBody() {


    override fun generateContent(): String {
        val builder = StringBuilder()
        val boundaryLine = "--${boundary}\n"
        val endBoundary = "--${boundary}--\n"
        for (field in formData) {
            builder.append(boundaryLine)
            when (field) {
                is TextFormField -> {
                    builder.append("Content-Disposition: form-data; name=\"${field.key}\"\n\n")
                    builder.append(field.value + "\n")
                }
                is FileFormField -> {
                    // With no explicit name, "/tmp/a.png" becomes "a.png"; a path without '/' is
                    // used whole.
                    val fileName = field.fileName ?: field.filePath.substringAfterLast('/')
                    builder.append("Content-Disposition: form-data; name=\"${field.key}\"; filename=\"$fileName\"\n\n")
                    builder.append("< ${field.filePath}\n")
                }
            }
        }
        builder.append(endBoundary)

        return builder.toString()
    }
}
