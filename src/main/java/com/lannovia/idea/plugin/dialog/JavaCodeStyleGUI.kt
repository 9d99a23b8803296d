package com.lannovia.idea.plugin.dialog

/**
 * The Java code-style page: its built-in rule lines are the default of Settings.javaText.
 */
class JavaCodeStyleGUI {
    companion object {
        /**
         * Built once on first access; every reader gets the same array instance.
         */
        val INIT_JAVA_CODE_STYLE: Array<String> by lazy { InitJavaCodeStyleLines() }
    }
}
