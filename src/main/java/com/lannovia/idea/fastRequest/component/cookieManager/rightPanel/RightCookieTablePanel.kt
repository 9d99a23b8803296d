package com.lannovia.idea.fastRequest.component.cookieManager.rightPanel

import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import java.awt.Dimension
import javax.swing.table.DefaultTableModel

class RightCookieTablePanel : BaseTablePanel() {


    override fun getTableHeader(): Array<Any> {
        // Localized header text, in enum declaration order.
        return CookiesStoreHeader.values().map { it.doc }.toTypedArray()
    }

    override fun getNewNullRowData(): Array<Any> {

        // Nine cells, one for each CookiesStoreHeader entry.
        return arrayOf("", "", "", "", "", "", "", "", "")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // Only the panel size is set here. The model is left untouched.
        preferredSize = Dimension(700, 400)
    }

}
