package com.lannovia.common.logger

import com.lannovia.intellij.logger.Logger

/**
 * Logs [message] followed by the stack trace of [e].
 */
fun Logger.traceError(message: String, e: Throwable) {
    // Written at info level, with the trace starting on its own line.
    info(message + "\n" + e.stackTraceToString())
}
