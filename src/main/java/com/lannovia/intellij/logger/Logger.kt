package com.lannovia.intellij.logger

/**
 * Where the export and tool-window code reports progress and failures.
 */
interface Logger {
    /**
     * Callers cannot tell whether a message was kept; some implementations drop every one.
     */
    fun info(msg: String)
}
