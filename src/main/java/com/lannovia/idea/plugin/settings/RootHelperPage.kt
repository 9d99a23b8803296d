/*
 * Common contract for settings navigation pages: HTML link text and an id.
 */
package com.lannovia.idea.plugin.settings

interface RootHelperPage {
    fun noClickHtml():String
    fun clickHtml():String
    fun getRootId(): String
}
