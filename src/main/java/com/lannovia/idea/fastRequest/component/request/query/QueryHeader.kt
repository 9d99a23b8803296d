/*
 * Enumerates the query table's columns in display order, pairing each localized header caption
 * with a field key; the enable and operation columns have blank captions.
 */
package com.lannovia.idea.fastRequest.component.request.query

import com.api.helper.MyBundle

enum class QueryHeader(val doc: String, val value: String) {
    IS_ENABLE("", "isEnabled"),
    NAME(MyBundle.message("app.setting.QueryHeader.NAME"), "name"),
    VALUE(MyBundle.message("app.setting.QueryHeader.VALUE"), "value"),
    TYPE(MyBundle.message("app.setting.QueryHeader.TYPE"), "type"),
    DESCRIPTION(MyBundle.message("app.setting.QueryHeader.DESCRIPTION"), "description"),
    OPERATION("", "")
}
