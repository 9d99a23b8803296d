/*
 * Two-choice setting that holds a boolean value and a localized label from the message bundle.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class InterfaceChangeMode(val value: Boolean, val label: String){
    CHANGE(true, label = MyBundle.message("app.setting.InterfaceChangeMode.change.text")),
    NO_CHANGE(false, label = MyBundle.message("app.setting.InterfaceChangeMode.noChange.text"));
    /**
     * Swing lists and combo boxes show the label.
     */
    override fun toString(): String {
        return label
    }
}
