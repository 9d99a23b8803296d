/*
 * Pairs each option code with a localized label from MyBundle, and lets callers list all codes or
 * look up an option by its code.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

enum class WithoutPackage(val code: String, val text: String) {
    SIMPLE_CLASS_NAME("SimpleClassName", MyBundle.message("app.setting.WithoutPackage.SIMPLE_CLASS_NAME.text")),
    FULL_CLASS_NAME("FullClassName", MyBundle.message("app.setting.WithoutPackage.FULL_CLASS_NAME.text"));

    override fun toString(): String = this.text

    companion object {
        fun getAllCodes() = values().map { it.code }
        /**
         * Returns null when no constant has the given code; the match is exact and case-sensitive.
         */
        fun getTextByCode(code: String) = values().firstOrNull { it.code == code }
    }
}
