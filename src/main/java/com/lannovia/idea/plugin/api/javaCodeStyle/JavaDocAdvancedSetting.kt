/*
 * Defines two settings, each holding a code, a label loaded from the bundle and a visibility flag,
 * with lookups from index, code or label back to the entry.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle
import com.lannovia.common.utils.toBool

enum class JavaDocAdvancedSetting(val code: String, val text: String, val isVisible: Boolean) {
    MODULE("module", MyBundle.message("app.setting.JavaDocAdvancedSetting.MODULE.text"), MyBundle.message("app.setting.JavaDocAdvancedSetting.MODULE.isVisible").toBool()),
    IGNORE("ignore", MyBundle.message("app.setting.JavaDocAdvancedSetting.IGNORE.text"), MyBundle.message("app.setting.JavaDocAdvancedSetting.IGNORE.isVisible").toBool());

    companion object {
        val allCodes get() = values().map { it.code }
        val allTexts get() = values().map { it.text }
        /**
         * Only 0 and 1 are valid; other indexes throw ArrayIndexOutOfBoundsException.
         */
        fun getData(index: Int): JavaDocAdvancedSetting = values()[index]

        /**
         * Returns null rather than throwing for an unknown code, so callers must handle a missing
         * setting.
         */
        fun getTextByCode(code: String): JavaDocAdvancedSetting? {
            for (item in values()) {
                if (item.code == code) return item
            }
            return null
        }

        fun getCodeByText(text: String): JavaDocAdvancedSetting? {
            for (item in values()) {
                if (item.text == text) return item
            }
            return null
        }
    }
}
