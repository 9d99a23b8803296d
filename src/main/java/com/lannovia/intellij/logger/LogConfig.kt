package com.lannovia.intellij.logger

/**
 * Logging configuration; bound per context.
 */
interface LogConfig
