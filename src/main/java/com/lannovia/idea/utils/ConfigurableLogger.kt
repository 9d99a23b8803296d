package com.lannovia.idea.utils

import com.google.inject.Inject
import com.google.inject.name.Named
import com.lannovia.intellij.logger.Logger

/**
 * Writes to the logger bound as "delegate.logger".
 */
class ConfigurableLogger : Logger {

    /**
     * Injected by name, so it can differ from the plain Logger binding.
     */
    @Inject
    @Named("delegate.logger")
    private lateinit var delegate: Logger

    override fun info(msg: String) = delegate.info(msg)
}
