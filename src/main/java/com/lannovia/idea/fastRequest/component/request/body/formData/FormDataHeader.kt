/*
 * Fixes the form-data table's columns in declaration order, so each ordinal is a column index; doc
 * is the header text, blank for IS_ENABLE and OPERATION.
 */
package com.lannovia.idea.fastRequest.component.request.body.formData

import com.api.helper.MyBundle

enum class FormDataHeader(val doc: String) {
    IS_ENABLE(""),
    NAME(MyBundle.message("app.setting.FormDataHeader.NAME")),
    VALUE(MyBundle.message("app.setting.FormDataHeader.VALUE")),
    TYPE(MyBundle.message("app.setting.FormDataHeader.TYPE")),
    DESCRIPTION(MyBundle.message("app.setting.FormDataHeader.DESCRIPTION")),
    OPERATION(""),
}
