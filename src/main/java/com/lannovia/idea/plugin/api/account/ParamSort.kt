/*
 * Parameter sort options. Each pairs a fixed code with a display label from the bundle, and the
 * companion looks options up by that code.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

enum class ParamSort(val code: String, val text: String) {

    INVARIABILITY("ParamSortBcyy", MyBundle.message("app.setting.ParamSort.INVARIABILITY.text")),

    IN_ALPHABETICAL_ORDER("field_order_alphabetically", MyBundle.message("app.setting.ParamSort.IN_ALPHABETICAL_ORDER.text")),

    IN_REVERSE_ALPHABETICAL_ORDER("field_order_alphabetically_descending", MyBundle.message("app.setting.ParamSort.IN_REVERSE_ALPHABETICAL_ORDER.text"));

    /**
     * String conversion shows the localized label rather than the constant name.
     */
    override fun toString(): String {
        return text
    }

    companion object {
        fun getAllCodes(): List<String> {
            return values().map { it.code }
        }

        fun getTextByCode(code: String): ParamSort? {
            // Returns null for an unknown code; codes are distinct, so at most one constant
            // matches.
            return values().firstOrNull { it.code == code }
        }
    }
}
