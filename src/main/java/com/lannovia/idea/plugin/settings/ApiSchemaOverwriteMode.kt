/*
 * Enumerates four schema overwrite modes, each with a value string, an English description and a
 * label read from MyBundle.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class ApiSchemaOverwriteMode(val value: String, val desc: String, val label: String) {
    Merge("merge", "Merge", MyBundle.message("app.setting.ApiSchemaOverwriteMode.Merge.text")),
    Name("name", "Overwrite All Fields", MyBundle.message("app.setting.ApiSchemaOverwriteMode.Name.text")),
    Ignore("ignore", "Ignore", MyBundle.message("app.setting.ApiSchemaOverwriteMode.Ignore.text")),
    Both("both", "Both", MyBundle.message("app.setting.ApiSchemaOverwriteMode.Both.text"));

    /**
     * Displays the localized label instead of the constant name.
     */
    override fun toString(): String {
        return label
    }
}
