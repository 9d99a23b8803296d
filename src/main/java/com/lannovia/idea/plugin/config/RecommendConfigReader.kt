/*
 * Forwards each key lookup unchanged to the injected, named ConfigReader.
 */
package com.lannovia.idea.plugin.config

import com.google.inject.Inject
import com.google.inject.name.Named
import com.lannovia.intellij.config.ConfigReader

/**
 * Reads through the reader bound as "delegate_config_reader".
 */
class RecommendConfigReader : ConfigReader {

    /**
     * Because this is lateinit, a read before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @Named("delegate_config_reader")
    private lateinit var delegate: ConfigReader

    override fun read(key: String): List<String> = delegate.read(key)
}
