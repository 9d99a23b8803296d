package com.lannovia.httpfile.data

/**
 * XML request body, written unchanged
 */
data class XmlBody(
    var xml: String
) : HttpBody() {

    /**
     * The XML is neither checked nor reformatted.
     */
    override fun generateContent(): String {
        return xml
    }
}
