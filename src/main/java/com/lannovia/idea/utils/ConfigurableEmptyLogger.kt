/*
 * Implements Logger with an empty info body, so any logger bound to it goes silent.
 */
package com.lannovia.idea.utils

import com.lannovia.intellij.logger.Logger

/**
 * Drops every message.
 */
class ConfigurableEmptyLogger : Logger {
    override fun info(msg: String) {
    }
}
