package com.lannovia.httpfile.data

data class BinaryBody(var filePath: String) : HttpBody() {

    override fun generateContent(): String {
        val realFilePath = filePath.replace("file://", "")
        return "< $realFilePath"
    }
}
