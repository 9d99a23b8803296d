package com.lannovia.idea.fastRequest.data.response

/**
 * One response header; the properties follow HeadersHeader.
 */
data class ResponseHeader(
    var name: String,
    var value: String
)
