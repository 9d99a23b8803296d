/*
 * Enumerates four overwrite modes, each pairing a stored value string and an English description
 * with a label looked up from MyBundle when the enum is initialized.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class ApiApiOverwriteMode(val value: String, val desc: String, private val label: String) {
    Merge("merge", "Merge", MyBundle.message("app.setting.ApiApiOverwriteMode.Merge.text")),
    MethodAndPath("methodAndPath", "Overwrite All Fields", MyBundle.message("app.setting.ApiApiOverwriteMode.MethodAndPath.text")),
    Ignore("ignore", "Ignore", MyBundle.message("app.setting.ApiApiOverwriteMode.Ignore.text")),
    Both("both", "Both", MyBundle.message("app.setting.ApiApiOverwriteMode.Both.text"));

    /**
     * Shows the localized label, which is private, in place of the constant name.
     */
    override fun toString(): String {
        return label
    }
}
