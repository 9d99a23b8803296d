/*
 * Implements LogConfig with an empty class body, adding no members.
 */
package com.lannovia.idea.plugin.log

import com.lannovia.intellij.logger.LogConfig

class CustomLogConfig : LogConfig
