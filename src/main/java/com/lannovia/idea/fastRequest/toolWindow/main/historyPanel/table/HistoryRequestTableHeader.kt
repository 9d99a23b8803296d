/*
 * Defines the two history table columns, each pairing localized header text with a key.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.table

import com.api.helper.MyBundle

enum class HistoryRequestTableHeader(val doc: String, val value: String) {
    URL(MyBundle.message("app.setting.HistoryRequestTableHeader.url"), "url"),
    TIME(MyBundle.message("app.setting.HistoryRequestTableHeader.time"), "time")
}
