/*
 * Enumerates eight parameter name conversion modes, each with a stored value string, a description
 * and a label read from MyBundle when the enum is initialized.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class ApiParamConversionMode(val value: String, val desc: String, val label: String) {
    OriginalSample("originalSample", "OriginalSample", MyBundle.message("app.setting.ApiParamConversionMode.OriginalSample.text")),
    CamelCase("camelCase", "CamelCase", MyBundle.message("app.setting.ApiParamConversionMode.CamelCase.text")),
    PascalCase("pascalCase", "PascalCase", MyBundle.message("app.setting.ApiParamConversionMode.PascalCase.text")),
    SnakeCase("snakeCase", "SnakeCase", MyBundle.message("app.setting.ApiParamConversionMode.SnakeCase.text")),
    /**
     * The value "flatcase" is all lower case, while most values, such as "macroCase", use camel
     * case, so stored strings must match these exact spellings.
     */
    FlatCase("flatcase", "flatcase", MyBundle.message("app.setting.ApiParamConversionMode.FlatCase.text")),
    UPPERCASE("uppercase", "UPPERCASE", MyBundle.message("app.setting.ApiParamConversionMode.UPPERCASE.text")),
    MACRO_CASE("macroCase", "MACRO_CASE", MyBundle.message("app.setting.ApiParamConversionMode.MACRO_CASE.text")),
    TitleCase("titleCase", "TitleCase", MyBundle.message("app.setting.ApiParamConversionMode.TitleCase.text"));

    /**
     * Returns the localized label instead of the constant name.
     */
    override fun toString(): String {
        return label
    }
}
