/*
 * Lists common HTTP request header names as one constant per header. Each constant carries the
 * exact header spelling in doc, so consumers show doc rather than the constant name: USER_AGENT
 * gives "User-Agent", and TE keeps the upper-case "TE". The declaration order is the order
 * values() returns.
 */
package com.lannovia.idea.fastRequest.component.baseTable.column.headerColumn

/**
 * Well-known request header names offered by the header name autocomplete.
 */
enum class HeaderAutoType(val doc: String) {
    ACCEPT("Accept"),
    ACCEPT_CHARSET("Accept-Charset"),
    ACCEPT_ENCODING("Accept-Encoding"),
    ACCEPT_LANGUAGE("Accept-Language"),
    AUTHORIZATION("Authorization"),
    CACHE_CONTROL("Cache-Control"),
    CONNECTION("Connection"),
    CONTENT_ENCODING("Content-Encoding"),
    CONTENT_LENGTH("Content-Length"),
    CONTENT_TYPE("Content-Type"),
    COOKIE("Cookie"),
    DATE("Date"),
    EXPECT("Expect"),
    FORWARDED("Forwarded"),
    FROM("From"),
    HOST("Host"),
    IF_MATCH("If-Match"),
    IF_MODIFIED_SINCE("If-Modified-Since"),
    IF_NONE_MATCH("If-None-Match"),
    IF_RANGE("If-Range"),
    IF_UNMODIFIED_SINCE("If-Unmodified-Since"),
    ORIGIN("Origin"),
    PRAGMA("Pragma"),
    PROXY_AUTHORIZATION("Proxy-Authorization"),
    RANGE("Range"),
    REFERER("Referer"),
    TE("TE"),
    UPGRADE("Upgrade"),
    USER_AGENT("User-Agent"),
    VIA("Via"),
    X_FORWARDED_FOR("X-Forwarded-For"),
    X_REQUESTED_WITH("X-Requested-With")
}
