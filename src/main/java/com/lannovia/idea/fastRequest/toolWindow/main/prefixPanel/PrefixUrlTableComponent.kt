/*
 * Table operations the env panel offers to its callers: read, refresh and save rows, and end
 * editing.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel

import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.data.request.ServerAddress

interface PrefixUrlTableComponent {

    fun getPrefixUrlTable(): BaseTablePanel?

    fun getPrefixUrlTableData()

    fun refreshPrefixUrlTableData()

    fun getTableData(): List<ServerAddress>

    fun stopEdit()
}
