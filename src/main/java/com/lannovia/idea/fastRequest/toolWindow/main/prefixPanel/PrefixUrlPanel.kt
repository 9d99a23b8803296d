/*
 * Shows env server entries in an editable table, where each row merges a configuration-file entry
 * with the matching sqlLite entry, and saves edited rows back to sqlLite. onCreateUI and
 * refreshPrefixUrlTableData both fill the table from setEnvPanelData. getTableData turns each
 * table row back into a ServerAddress, and getPrefixUrlTableData saves that list. Rows are
 * flattened and rebuilt with the same DataSort.sortEnvData order, so the columns stay aligned.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel

import com.api.helper.MyBundle
import com.google.inject.Inject
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.data.request.DataSort
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.request.assignValuesFromList
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.PrefixUrlTable
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.AbstractToolWindowJTabled
import com.lannovia.idea.fastRequest.util.FindResourceFile
import java.awt.BorderLayout
import javax.swing.JPanel
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * global-environment variable
 */
class PrefixUrlPanel : AbstractToolWindowJTabled(), PrefixUrlTableComponent {
    private var rootPanel: JPanel? = null
    private var prefixUrlTable: BaseTablePanel? = null

    @Inject
    private lateinit var sqlLiteManager: TreeSqlLiteManager

    override fun getDisplayName(): String {
        return MyBundle.message("app.setting.PrefixUrlPanel.name")
    }

    override fun setData() {
    }

    override fun onCreateUI() {
        rootPanel = JPanel(BorderLayout())
        add(rootPanel!!, BorderLayout.CENTER)
        // The instance from context is initialised before usualInitTable fills it with the merged
        // rows, and the cast expects context to return a PrefixUrlTable.
        prefixUrlTable =
            (context.init(context.instance(PrefixUrlTable::class)) as PrefixUrlTable).usualInitTable(
                setEnvPanelData()
            )
        rootPanel?.add(prefixUrlTable!!, BorderLayout.CENTER)
    }

    override fun getPrefixUrlTable(): BaseTablePanel? {
        return prefixUrlTable
    }

    override fun getPrefixUrlTableData() {
        // getTableData never returns null, so this let always runs and saveEnv is called even with
        // an empty list.
        getTableData()?.let {
            sqlLiteManager.saveEnv(it)
        }
    }

    override fun refreshPrefixUrlTableData() {
        // Clearing first keeps refilled rows from being appended after the old ones; if the table
        // was never created, both steps do nothing.
        this.prefixUrlTable?.clearRequestPanelData()
        setEnvPanelData().forEach {
            this.prefixUrlTable?.defaultTableModel?.addRow(it)
        }
    }

    override fun getTableData(): List<ServerAddress> {
        val sort = DataSort.sortEnvData()
        val vector = createData(ServerAddress::class, this.prefixUrlTable, sort)
        return vector
    }

    override fun stopEdit() {
        // An is-check is false for null, so it also guards the following !! uses.
        if (prefixUrlTable is BaseTablePanel) {
            if (prefixUrlTable!!.jTable is BaseTablePanel.EnvJBTable) {
                ((prefixUrlTable!!.jTable) as BaseTablePanel.EnvJBTable).stopEditor()
            }
        }
    }


    private fun <T : Any> createData(clazz: KClass<T>, panel: BaseTablePanel?, sort: List<String>): List<T> {
        var res: List<T> = listOf()
        try {
            // Each row becomes a fresh no-argument instance whose fields are filled in sort order.
            // An exception on any row is printed and leaves res empty, because res is only
            // assigned after the whole map completes.
            panel?.defaultTableModel?.dataVector?.let { dataVector ->
                res = dataVector.map { rowData ->
                    val data = clazz.createInstance()
                    assignValuesFromList(data, rowData, sort)
                    data
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * Set the server data of env
     *
     * @return Array<Array<Any?>>
     */
    private fun setEnvPanelData(): Array<Array<Any?>> {
        /*
         * Env data comes from the configuration files and from sqlLite.
         * For each module found in both, the configuration entry keeps its own
         * first value of server, port and url, and takes the type and the
         * second value of each from the sqlLite entry.
         */
        var res1: Array<Array<Any?>> = arrayOf()
        try {
            val currentEnvCurrent = FindResourceFile.getAllSourceConfigurationFiles()
            val currentEnvSql = sqlLiteManager.currentEnv
            val resCurrent = currentEnvCurrent?.groupBy { it.moduleName }
            val resSql = currentEnvSql?.groupBy { it.moduleName }
            resCurrent?.keys?.forEach { moduleName ->
                if (resSql?.get(moduleName) != null && resCurrent[moduleName] != null) {
                    // Only the first entry per module on each side is merged, and later duplicates
                    // stay unchanged. For example, config server "a,b" and sqlLite server "c,d"
                    // give "a,d". A sqlLite value without a comma makes index 1 throw, and the
                    // catch then returns an empty table.
                    val nodeC = resCurrent[moduleName]!!.first()
                    val nodeS = resSql[moduleName]!!.first()
                    nodeC.type = nodeS.type
                    val serverC = nodeC.server.split(",")[0]
                    val portC = nodeC.port.split(",")[0]
                    val urlC = nodeC.url.split(",")[0]
                    val serverS = nodeS.server.split(",")[1]
                    val portS = nodeS.port.split(",")[1]
                    val urlS = nodeS.url.split(",")[1]
                    nodeC.server = "$serverC,$serverS"
                    nodeC.port = "$portC,$portS"
                    nodeC.url = "$urlC,$urlS"
                }
            }

            // Rows come only from the configuration entries, which were changed in place above, so
            // modules found only in sqlLite get no row.
            if (currentEnvCurrent != null) {
                val sort = DataSort.sortEnvData()
                res1 = currentEnvCurrent.map { extractPropertiesValues(it, sort) }.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res1
    }
}
