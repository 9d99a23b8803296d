package com.lannovia.idea.plugin.settings

import com.lannovia.idea.plugin.settings.xml.ApplicationSettings

/**
 * The settings as the pages and the exporters see them: the application-level values with the
 * project-level ones read over them.
 */
class Settings : ApplicationSettings() {

    /** Whether API methods get a gutter icon; also reachable as get/setLineMarkerProviderIcon. */
    @get:JvmName("lineMarkerProviderIcon")
    @set:JvmName("lineMarkerProviderIcon")
    var lineMarkerProviderIcon: Boolean
        get() = getLineMarkerProviderIcon()
        set(value) = setLineMarkerProviderIcon(value)

    /**
     * The copy gets every field copyTo sets. Arrays and proxyData are assigned, not cloned, so the
     * two share them.
     */
    fun copy(): Settings = Settings().also { copyTo(it) }
}
