package com.lannovia.intellij.logger

/**
 * Writes every message to standard output.
 */
open class SystemLogger : Logger {
    override fun info(msg: String) {
        // Goes to standard output with a line break after each message.
        println(msg)
    }
}
