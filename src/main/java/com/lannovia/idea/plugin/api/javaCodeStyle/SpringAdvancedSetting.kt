/*
 * Enumerates the Spring advanced options, each with a stable code for storage and a label read
 * from the message bundle when the enum first loads. The companion returns codes or labels in
 * declaration order, so a label's position in that list matches the index that getData takes.
 */
package com.lannovia.idea.plugin.api.javaCodeStyle

import com.api.helper.MyBundle

/**
 * Advanced Settings
 */
enum class SpringAdvancedSetting(val code: String, val text: String) {

    SPRING_ENTITY("spring_Entity", MyBundle.message("app.setting.SpringFrameWorkDialog.springEntityCheckBox.text")),
    SPRING_WEBFLUX("spring_webflux", MyBundle.message("app.setting.SpringFrameWorkDialog.webFluxCheckBox.text")),
    SPRING_UI("spring.ui", MyBundle.message("app.setting.SpringFrameWorkDialog.springUICheckBox.text")),
    IS_FILE("is_file", MyBundle.message("app.setting.SpringFrameWorkDialog.mfBox.text")),
    SPRING_PAGE("spring_page", MyBundle.message("app.setting.SpringFrameWorkDialog.springPage.text")),
    IMPORT_SPRING_PROPERTIES(
        "import_spring_properties",
        MyBundle.message("app.setting.SpringFrameWorkDialog.importSpringProperties.text")
    ),
    ;

    companion object {
        fun getAllCodes(): List<String> {
            return SpringAdvancedSetting.values().map { it.code }
        }

        fun getAllTexts(): List<String> {
            return SpringAdvancedSetting.values().map { it.text }
        }

        /**
         * values() builds a fresh array on each call; an index outside 0 until the entry count
         * throws ArrayIndexOutOfBoundsException.
         */
        fun getData(index: Int): SpringAdvancedSetting {
            return SpringAdvancedSetting.values()[index]
        }

        fun getTextByCode(code: String): SpringAdvancedSetting? {
            return SpringAdvancedSetting.values().find { it.code == code }
        }

        /**
         * Matching uses the exact bundle label, so any text that differs from the loaded label
         * gives null.
         */
        fun getCodeByText(text: String): SpringAdvancedSetting? {
            return SpringAdvancedSetting.values().find { it.text == text }
        }

    }
}
