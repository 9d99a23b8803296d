package com.lannovia.idea.fastRequest.export.curl

/**
 * Shell the copied cURL command is written for.
 */
enum class CurlType {
    cURL,
    /**
     * RequestHistoryToCurl picks RequestConvertCurlWindows for this value and RequestConvertCurl
     * for cURL.
     */
    cURL_Windows
}
