package com.lannovia.idea.plugin.settings

/**
 * Reads and stores the plug-in's settings.
 */
interface SettingBinder {
    /**
     * Never null, unlike tryRead, even before anything is stored.
     */
    fun read(): Settings

    fun save(t: Settings?)

    /** Null when nothing has been stored yet. */
    fun tryRead(): Settings?
}
