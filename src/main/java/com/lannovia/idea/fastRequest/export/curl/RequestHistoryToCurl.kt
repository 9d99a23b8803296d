/*
 * Picks the cURL converter for the chosen shell, plain or Windows, and returns the command it
 * builds. A new converter is created on every call.
 */
package com.lannovia.idea.fastRequest.export.curl

import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.export.curl.convertCurl.RequestConvertCurl
import com.lannovia.idea.fastRequest.export.curl.convertCurl.RequestConvertCurlWindows

object RequestHistoryToCurl {
    fun requestConvertCurl(requestData: RequestData, curlType: CurlType): String {
        val convertCurl = when (curlType) {
            CurlType.cURL -> RequestConvertCurl()
            CurlType.cURL_Windows -> RequestConvertCurlWindows()
        }
        return convertCurl.convert(requestData)
    }
}
