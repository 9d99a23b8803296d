package com.lannovia.idea.fastRequest.component.cookieManager.leftPanel

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.cookieManager.acquireData.AcquireData
import java.awt.Dimension
import java.awt.event.MouseEvent
import javax.swing.table.DefaultTableModel

class LeftCookieTablePanel : BaseTablePanel() {

    private var cookieHandle: ((List<Any>) -> Unit)? = null

    override fun singleClick(e: MouseEvent) {
        super.singleClick(e)
        val jTable = e.source as JBTable
        val row: Int = jTable.selectedRow
        val column: Int = jTable.selectedColumn
        // Both are -1 when nothing is selected, for example after a click below the last row.
        if (row == -1 || column == -1) {
            return
        }

        val value = jTable.getValueAt(row, column)
        // With the single Host column, the clicked cell is the host whose cookies are looked up.
        val result = AcquireData.handlerCookieData(value.toString())

        // Without a handler, a click only runs the base behaviour.
        cookieHandle?.invoke(result)

    }

    override fun getTableHeader(): Array<Any> {
        return arrayOf("Host")
    }

    override fun getNewNullRowData(): Array<Any> {
        // One empty cell, matching the single Host header.
        return arrayOf("")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {

        preferredSize = Dimension(150, 400)
    }

    fun setCookieHandle(cookieHandle: (List<Any>) -> Unit) {
        this.cookieHandle = cookieHandle
    }

}
