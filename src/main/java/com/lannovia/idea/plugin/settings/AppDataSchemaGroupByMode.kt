/*
 * Enumerates the two grouping modes for data schemas, each with a value and a label read from
 * MyBundle.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

/**
 * Has no desc field, and each value equals its constant name.
 */
enum class AppDataSchemaGroupByMode(val value: String, val label: String) {
    Module("Module",MyBundle.message("app.setting.AppDataSchemaGroupByMode.Module.text")),
    Request("Request",MyBundle.message("app.setting.AppDataSchemaGroupByMode.Request.text")),
    ;

    override fun toString(): String {
        return label
    }
}
