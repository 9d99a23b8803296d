package com.lannovia.intellij.logger

/**
 * The console logger other loggers delegate to; the console is the process output.
 */
class ConsoleRunnerLogger : SystemLogger()
