package com.lannovia.idea.plugin.settings.xml

import com.intellij.openapi.components.PersistentStateComponent

/**
 * A persisted settings service: holds the last state loaded or stored.
 */
abstract class SettingsComponent<T : Any> : PersistentStateComponent<T> {

    private var settings: T? = null

    /**
     * Null until loadState runs; loadState keeps the given object itself.
     */
    override fun getState(): T? = settings

    override fun loadState(state: T) {
        settings = state
    }
}
