package com.lannovia.idea.fastRequest.data.response

/**
 * One Set-Cookie of a response; the properties follow DataSort.sortResponseCookie.
 */
data class ResponseCookie(
    var name: String,
    var value: String,
    var domain: String?,
    var path: String?,
    var expires: String?,
    var maxAge: Long?,
    var httpOnly: Boolean,
    var secure: Boolean
)
