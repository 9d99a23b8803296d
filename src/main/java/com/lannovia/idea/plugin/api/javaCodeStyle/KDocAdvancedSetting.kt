/*
 * Pairs each extra KDoc parsing option with a stable code and a label read from the message bundle
 * when the enum is first loaded. The companion lists all codes or labels in declaration order,
 * picks an entry by position, or looks one up by code or label, giving null when nothing matches.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle

/**
 * Extra parsing rules for the KDoc plug-in
 */
enum class KDocAdvancedSetting(val code: String, val text: String) {
    KDOC_DEPRECATED("deprecated_kotlin", MyBundle.message("app.setting.KDocAdvancedSetting.DEPRECATED.text")),
    ;


    companion object {
        fun getAllCodes(): List<String> {
            return KDocAdvancedSetting.values().map { it.code }
        }

        fun getAllTexts(): List<String> {
            return KDocAdvancedSetting.values().map { it.text }
        }

        fun getData(index: Int): KDocAdvancedSetting {
            return KDocAdvancedSetting.values()[index]
        }

        fun getTextByCode(code: String): KDocAdvancedSetting? {
            return KDocAdvancedSetting.values().find { it.code == code }
        }

        fun getCodeByText(text: String): KDocAdvancedSetting? {
            return KDocAdvancedSetting.values().find { it.text == text }
        }
    }
}
