/*
 * Export format choices; toString returns value, so text built from an entry shows it, e.g. Curl
 * gives "cURL".
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

/** 展示输出格式枚举
 */
enum class ExportType(val value: String, val label: String) {
    Sass("Apifox", "Apifox"),
    Curl("cURL", "cURL"),
    Markdown("Markdown", "Markdown");

    override fun toString(): String {
        return value
    }
}
