package com.lannovia.common.model

/**
 * An endpoint path that may hold several alternatives, e.g. @RequestMapping({"/a", "/b"}).
 * toString joins the alternatives with ",".
 */
class URL private constructor(private val urls: List<String>) {

    /** True when there is at most one path. */
    fun single(): Boolean = urls.size <= 1

    /** The first path, or null for [nil]. */
    fun url(): String? = urls.firstOrNull()

    fun urls(): List<String> = urls

    /**
     * Appends [url] to every path of this one with exactly one "/" between them, so
     * of(listOf("/a", "/b")).concat(of("x")) gives "/a/x,/b/x". A nil or blank side is dropped.
     */
    fun concat(url: URL): URL {
        if (url.urls.isEmpty()) return this
        if (urls.isEmpty()) return url
        // Every pair is joined, left path first, so two left paths and three right give six paths.
        return URL(urls.flatMap { left -> url.urls.map { right -> join(left, right) } })
    }

    override fun toString(): String = urls.joinToString(",")

    companion object {
        // A shared empty instance, so concat hands back the other side unchanged.
        private val NIL = URL(emptyList())

        fun nil(): URL = NIL

        fun of(url: String): URL = URL(listOf(url))

        fun of(urls: List<String>): URL = URL(urls)

        private fun join(left: String, right: String): String {
            return when {
                // When one side is blank, the other is kept as is, with no slash added or trimmed.
                right.isBlank() -> left
                left.isBlank() -> right
                else -> left.trimEnd('/') + "/" + right.trimStart('/')
            }
        }
    }
}
