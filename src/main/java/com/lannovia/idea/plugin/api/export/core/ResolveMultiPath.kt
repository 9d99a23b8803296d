/*
 * Picks from a URL that holds several paths: all of them, or only the first or the last, wrapped
 * by URL.of.
 */
package com.lannovia.idea.plugin.api.export.core

import com.lannovia.common.model.URL

/**
 * Which of several paths of one API to use.
 */
enum class ResolveMultiPath {
    ALL {
        override fun resolve(url: URL): URL = url
    },
    FIRST {
        // With no paths at all, the original URL is returned unchanged.
        override fun resolve(url: URL): URL = url.urls().firstOrNull()?.let { URL.of(it) } ?: url
    },
    LAST {
        override fun resolve(url: URL): URL = url.urls().lastOrNull()?.let { URL.of(it) } ?: url
    };

    abstract fun resolve(url: URL): URL
}
