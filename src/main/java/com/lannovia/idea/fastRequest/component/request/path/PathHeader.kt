/*
 * Lists the path-parameter table's columns in display order, with a localized title in doc and the
 * field key in value.
 */
package com.lannovia.idea.fastRequest.component.request.path

import com.api.helper.MyBundle

enum class PathHeader(val doc: String, val value: String) {
    NAME(MyBundle.message("app.setting.PathHeader.NAME"), "name"),
    VALUE(MyBundle.message("app.setting.PathHeader.VALUE"), "value"),
    TYPE(MyBundle.message("app.setting.PathHeader.TYPE"), "type"),
    DESCRIPTION(MyBundle.message("app.setting.PathHeader.DESCRIPTION"), "description")
}
