/*
 * Enumerates the two columns of the response headers table, each with a localized title and key.
 */
package com.lannovia.idea.fastRequest.component.response.headersPanel

import com.api.helper.MyBundle

enum class HeadersHeader(val doc:String, val type:String) {
    NAME(MyBundle.message("app.setting.HeadersResponsePanel.NAME"),"name"),
    VALUE(MyBundle.message("app.setting.HeadersResponsePanel.VALUE"),"value")
}
