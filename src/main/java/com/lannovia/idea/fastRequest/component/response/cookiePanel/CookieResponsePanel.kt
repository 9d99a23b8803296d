/*
 * Table of response cookies with eight fixed columns. An empty row holds one blank string per
 * column, so the header array and the row array must keep the same length.
 */
package com.lannovia.idea.fastRequest.component.response.cookiePanel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

/**
 * Cookies set by the response; the columns follow DataSort.sortResponseCookie.
 */
class CookieResponsePanel : BaseTablePanel() {

    override fun getTableHeader(): Array<Any> {
        return arrayOf("Name", "Value", "Domain", "Path", "Expires", "Max-Age", "HttpOnly", "Secure")
    }

    override fun getNewNullRowData(): Array<Any> {
        return arrayOf("", "", "", "", "", "", "", "")
    }
}
