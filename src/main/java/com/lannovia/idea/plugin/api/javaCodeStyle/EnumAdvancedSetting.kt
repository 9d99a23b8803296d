/*
 * Defines three choices, each pairing a stored code with a label and a visibility flag read from
 * the message bundle, and lets callers move between list position, code, label and entry. Lookups
 * scan values() in declaration order, so index i of allCodes, allTexts and getData refer to the
 * same entry.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle
import com.lannovia.common.utils.toBool

enum class EnumAdvancedSetting(val code: String, val text: String, val isVisible: Boolean) {
    ENUM_USE_NAME("enum_use_name", MyBundle.message("app.setting.JavaDocDialog.finalRadioButton.text"), MyBundle.message("app.setting.JavaDocDialog.finalRadioButton.isVisible").toBool()),
    ENUM_AUTO_SELECT_FIELD_BY_TYPE("enum_auto_select_field_by_type", MyBundle.message("app.setting.JavaDocDialog.nameRadioButton.text"), MyBundle.message("app.setting.JavaDocDialog.nameRadioButton.isVisible").toBool()),
    ENUM_USE_ORDINAL("enum_use_ordinal", MyBundle.message("app.setting.JavaDocDialog.indexRadioButton.text"), MyBundle.message("app.setting.JavaDocDialog.indexRadioButton.isVisible").toBool());

    companion object {
        val allCodes get() = values().map { it.code }
        val allTexts get() = values().map { it.text }
        /**
         * Valid indexes are 0 to 2; any other throws ArrayIndexOutOfBoundsException.
         */
        fun getData(index: Int): EnumAdvancedSetting = values()[index]

        /**
         * Returns the first entry whose code equals the argument, or null when none matches.
         */
        fun getTextByCode(code: String): EnumAdvancedSetting? {
            for (item in values()) {
                if (item.code == code) return item
            }
            return null
        }

        fun getCodeByText(text: String): EnumAdvancedSetting? {
            for (item in values()) {
                if (item.text == text) return item
            }
            return null
        }
    }
}
