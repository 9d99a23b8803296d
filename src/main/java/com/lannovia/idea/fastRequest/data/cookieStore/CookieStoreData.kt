/*
 * Mutable record of one stored cookie; every attribute, including maxAge and both flags, may be
 * null.
 */
package com.lannovia.idea.fastRequest.data.cookieStore

data class CookieStoreData(
    var host: String?,
    var name: String?,
    var value: String?,
    var path: String?,
    var expires: String?,
    var maxAge: Long?,
    var httpOnly: Boolean?,
    var secure: Boolean?,
    var createTime: String?
)
