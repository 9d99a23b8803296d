/*
 * Prefix URL table panel built on the shared base table panel, which calls these hooks. It
 * supplies refresh and save toolbar actions, headers from PrefixUrlHeader, a blank row template
 * and per-column renderers and editors. Column indexes 0 to 4 follow PrefixUrlHeader's order, so
 * reordering that enum changes which editor each column gets.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.ui.table.JBTable
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.comboxColumn.ParamComboBoxRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn.JTextFileCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn.JTextFileEditor
import com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn.JTextFileServerCellRenderer
import com.lannovia.idea.fastRequest.component.baseTable.column.isEditColumn.JTextFileServerEditor
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.action.RefreshEnvAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.action.SaveUrlAnAction
import com.lannovia.idea.plugin.api.account.IsDarkTheme

import javax.swing.table.DefaultTableModel

class PrefixUrlTable : BaseTablePanel() {


    /**
     * Icons are picked by the current theme each time the list is built; refresh comes first, then
     * save.
     */
    override fun copySelfAction(): List<AnAction> {
        val saveEnvAnAction = RefreshEnvAnAction(
            MyBundle.message("app.setting.ToolWindowInterface.refresh"),
            if (IsDarkTheme.isDarkTheme()) MyIcons.refreshDark else MyIcons.refresh)
        val saveAction = SaveUrlAnAction(MyBundle.message("app.setting.SaveUrlAnAction.name"),
            if (IsDarkTheme.isDarkTheme()) MyIcons.saveDark else MyIcons.save)
        return listOf(saveEnvAnAction, saveAction)
    }

    override fun getTableHeader(): Array<Any> {
        // Header text is each entry's doc in declaration order, giving five columns.
        return PrefixUrlHeader.values()
            .map { it.doc }.toTypedArray<Any>()
    }

    override fun getNewNullRowData(): Array<Any> {
        // New rows are blank except type, which starts as the AUTO label so the combo box opens on
        // a listed choice.
        return arrayOf("", EnvType.AUTO.type, "", "", "")
    }

    override fun initDefaultTableModel(jTable: JBTable, defaultTableModel: DefaultTableModel?) {
        // Base setup runs first; the lookups below expect columns 0 to 4 to exist.
        super.initDefaultTableModel(jTable, defaultTableModel)
        // 模块名称
        jTable.columnModel.getColumn(0).cellRenderer = JTextFileCellRenderer(false)
        jTable.columnModel.getColumn(0).cellEditor = JTextFileEditor(false)
        // 环境类型
        jTable.columnModel.getColumn(1).cellRenderer = ParamComboBoxRenderer(EnvType::class.java, { e -> e.type })
        jTable.columnModel.getColumn(1).cellEditor =
            ParamComboBoxEditor(EnvType::class.java, { e -> e.type }).apply {
                // Equal min and max widths fix the type column at 120 pixels.
                jTable.columnModel.getColumn(1).maxWidth = 120
                jTable.columnModel.getColumn(1).minWidth = 120
            }
        // server
        jTable.columnModel.getColumn(2).cellRenderer = JTextFileServerCellRenderer(jTable)
        jTable.columnModel.getColumn(2).cellEditor = JTextFileServerEditor(jTable)
        // port
        jTable.columnModel.getColumn(3).cellRenderer = JTextFileServerCellRenderer(jTable)
        jTable.columnModel.getColumn(3).cellEditor = JTextFileServerEditor(jTable)
        // url
        jTable.columnModel.getColumn(4).cellRenderer = JTextFileServerCellRenderer(jTable)
        jTable.columnModel.getColumn(4).cellEditor = JTextFileServerEditor(jTable)
    }

}
