/*
 * Defines the header table's columns in display order. Each doc is the localized column title,
 * empty for the checkbox and operation columns, and value is the field key.
 */
package com.lannovia.idea.fastRequest.component.request.header

import com.api.helper.MyBundle

enum class HeaderHeader(val doc: String, val value: String) {
    IS_ENABLE("", "isEnabled"),
    NAME(MyBundle.message("app.setting.HeaderHeader.NAME"), "name"),
    VALUE(MyBundle.message("app.setting.HeaderHeader.VALUE"), "value"),
    TYPE(MyBundle.message("app.setting.HeaderHeader.TYPE"), "type"),
    DESCRIPTION(MyBundle.message("app.setting.HeaderHeader.DESCRIPTION"), "description"),
    OPERATION("", "")
}
