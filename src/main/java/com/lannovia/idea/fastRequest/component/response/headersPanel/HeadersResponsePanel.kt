/*
 * Response headers table that takes its column titles from HeadersHeader and starts each new row
 * as two empty strings.
 */
package com.lannovia.idea.fastRequest.component.response.headersPanel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel

class HeadersResponsePanel : BaseTablePanel() {

    override fun getTableHeader(): Array<Any> {
        return HeadersHeader.values().map { it.doc }.toTypedArray()
    }

    override fun getNewNullRowData(): Array<Any> {
        return arrayOf("","")
    }
}
