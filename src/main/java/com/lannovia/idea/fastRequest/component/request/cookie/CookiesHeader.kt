/*
 * Lists the cookie table's columns in display order; each constant pairs localized header text
 * with a plain key string, empty for the operation column.
 */
package com.lannovia.idea.fastRequest.component.request.cookie

import com.api.helper.MyBundle

enum class CookiesHeader(val doc: String, val value: String) {
    IS_ENABLE("", "isEnabled"),
    NAME(MyBundle.message("app.setting.CookiesHeader.NAME"), "name"),
    VALUE(MyBundle.message("app.setting.CookiesHeader.VALUE"), "value"),
    TYPE(MyBundle.message("app.setting.CookiesHeader.TYPE"), "type"),
    DESCRIPTION(MyBundle.message("app.setting.CookiesHeader.DESCRIPTION"), "description"),
    OPERATION("", ""),
}
