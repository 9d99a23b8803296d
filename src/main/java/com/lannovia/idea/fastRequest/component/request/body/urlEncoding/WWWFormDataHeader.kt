/*
 * Defines the form-body table's columns in display order, each with localized header text; a
 * constant's ordinal doubles as its column index.
 */
package com.lannovia.idea.fastRequest.component.request.body.urlEncoding

import com.api.helper.MyBundle

enum class WWWFormDataHeader(val doc: String) {
    IS_ENABLE(""),
    NAME(MyBundle.message("app.setting.WWWFormDataHeader.NAME")),
    VALUE(MyBundle.message("app.setting.WWWFormDataHeader.VALUE")),
    TYPE(MyBundle.message("app.setting.WWWFormDataHeader.TYPE")),
    DESCRIPTION(MyBundle.message("app.setting.WWWFormDataHeader.DESCRIPTION")),
    OPERATION(""),
}
