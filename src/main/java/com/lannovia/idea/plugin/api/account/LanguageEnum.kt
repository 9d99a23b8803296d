/*
 * Defines the selectable languages. Each constant's display text and code come from the message
 * bundle when the enum class is first loaded, and toString returns the display text.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 *
 * note 注册语言
 *
 */
enum class LanguageEnum(var desc: String, var code: String) {
    /**
     * 中文
     */
    CHINESE(MyBundle.message("app.setting.LanguageEnum.CHINESE.desc"), MyBundle.message("app.setting.LanguageEnum.CHINESE.code")),
    /**
     * 英文
     */
    ENGLISH(MyBundle.message("app.setting.LanguageEnum.ENGLISH.desc"), MyBundle.message("app.setting.LanguageEnum.ENGLISH.code"));

    override fun toString(): String {
        return this.desc
    }
}
