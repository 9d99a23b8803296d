package com.lannovia.idea.plugin.dialog

import com.lannovia.common.utils.ResourceUtils

/**
 * Loads the lines of the built-in Java code style config.
 */
internal object InitJavaCodeStyleLines : () -> Array<String> {
    /**
     * Splits on any line break, so a trailing newline yields a final empty line.
     */
    override fun invoke(): Array<String> {
        return ResourceUtils.readResource("builtIn/initJavaCodeStyle.config").lines().toTypedArray()
    }
}
