/*
 * Defines five settings, each holding a stored code, a label and a visibility flag resolved from
 * the message bundle when the enum is first loaded. Callers can turn a list index, a code or a
 * label back into its entry. All lookups walk values() in declaration order, so index i of
 * allCodes, allTexts and getData refer to the same entry.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle
import com.lannovia.common.utils.toBool

enum class JavaAdvancedSetting(val code: String, val text: String, val isVisible: Boolean) {
    JAVA_OBJECT("not_ignore_irregular_api_method", MyBundle.message("app.setting.JavaAdvancedSetting.JAVA_OBJECT.text"), MyBundle.message("app.setting.JavaAdvancedSetting.JAVA_OBJECT.isVisible").toBool()),
    JAVA_TRANSIENT("ignore_transient_field", MyBundle.message("app.setting.JavaAdvancedSetting.JAVA_TRANSIENT.text"), MyBundle.message("app.setting.JavaAdvancedSetting.JAVA_TRANSIENT.isVisible").toBool()),
    STATIC_FINAL("not_ignore_static_final_field", MyBundle.message("app.setting.JavaAdvancedSetting.STATIC_FINAL.text"), MyBundle.message("app.setting.JavaAdvancedSetting.STATIC_FINAL.isVisible").toBool()),
    PRIVATE_PROTECTED("private_protected_field_only", MyBundle.message("app.setting.JavaAdvancedSetting.PRIVATE_PROTECTED.text"), MyBundle.message("app.setting.JavaAdvancedSetting.PRIVATE_PROTECTED.isVisible").toBool()),
    SERIAL("ignore_serialVersionUID", MyBundle.message("app.setting.JavaAdvancedSetting.SERIAL.text"), MyBundle.message("app.setting.JavaAdvancedSetting.SERIAL.isVisible").toBool());

    companion object {
        /**
         * Both lists are rebuilt by map on every read, so each access returns a new list.
         */
        val allCodes get() = values().map { it.code }
        val allTexts get() = values().map { it.text }
        /**
         * Valid indexes are 0 to 4; any other throws ArrayIndexOutOfBoundsException.
         */
        fun getData(index: Int): JavaAdvancedSetting = values()[index]

        fun getTextByCode(code: String): JavaAdvancedSetting? {
            for (item in values()) {
                if (item.code == code) return item
            }
            return null
        }

        /**
         * Compares against the label loaded from the bundle and returns null when none matches; if
         * two labels are equal, the earlier entry is returned.
         */
        fun getCodeByText(text: String): JavaAdvancedSetting? {
            for (item in values()) {
                if (item.text == text) return item
            }
            return null
        }
    }
}
