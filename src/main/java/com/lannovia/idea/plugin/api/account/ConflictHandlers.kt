/*
 * Holds the title and the two halves of the message for each mapping conflict dialog, all read
 * from the plugin's message bundle when the enum is first used.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 * Texts of the dialogs shown when a module is mapped again; the message is prefixDesc + module + suffixDesc.
 */
enum class ConflictHandlers(val title: String, val prefixDesc: String, val suffixDesc: String) {
    /**
     * Each entry's three texts come from bundle keys built from the entry's own name. A new entry
     * therefore needs its own title, prefixDesc and suffixDesc keys in the bundle.
     */
    REPEATABILITY_MODEL(
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL.title"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL.prefixDesc"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL.suffixDesc")
    ),
    REPEATABILITY_MODEL_PROJECT(
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL_PROJECT.title"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL_PROJECT.prefixDesc"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_MODEL_PROJECT.suffixDesc")
    ),
    REPEATABILITY_ALL(
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_ALL.title"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_ALL.prefixDesc"),
        MyBundle.message("app.setting.ConflictHandlers.REPEATABILITY_ALL.suffixDesc")
    )
}
