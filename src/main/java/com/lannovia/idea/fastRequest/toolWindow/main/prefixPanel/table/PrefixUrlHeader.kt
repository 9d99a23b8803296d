/*
 * Columns of the prefix URL table in display order: doc is the localized header text, value a
 * fixed identifier string per column.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table

import com.api.helper.MyBundle

enum class PrefixUrlHeader(val doc: String, val value: String) {
    MODEL(MyBundle.message("app.setting.PrefixUrlHeader.MODEL"), "moduleName"),
    TYPE(MyBundle.message("app.setting.PrefixUrlHeader.TYPE"), "type"),
    SERVER(MyBundle.message("app.setting.PrefixUrlHeader.SERVER"), "server"),
    PORT(MyBundle.message("app.setting.PrefixUrlHeader.PORT"), "port"),
    URL(MyBundle.message("app.setting.PrefixUrlHeader.URL"), "url"),
}
