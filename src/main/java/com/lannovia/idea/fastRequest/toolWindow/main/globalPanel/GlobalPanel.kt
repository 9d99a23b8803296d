/*
 * Provides a tool window tab where a GlobalTable sits at the top of a vertical splitter, loaded
 * with the global parameters from the TreeSqlLiteManager. The save action writes the table back
 * and, only when the store reports success, publishes a sync on SYNC_GLOBAL_PARAMS. The cookie
 * action opens a dialog. Saving does nothing until onCreateUI has created the table.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.globalPanel

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.google.inject.Inject
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.ui.JBSplitter
import com.lannovia.idea.fastRequest.component.cookieManager.CookieManageDialog
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action.CookieCallback
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action.CookieManageAction
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action.SaveCallback
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action.SaveGlobalAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.table.GlobalTable
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.AbstractToolWindowJTabled
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JPanel

class GlobalPanel : AbstractToolWindowJTabled() {

    private var rootPanel: JPanel? = null
    private var rootSPanel: JBSplitter? = null
    private var globalTable: GlobalTable? = null

    /**
     * Field-injected and lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException; both onCreateUI and saving depend on it.
     */
    @Inject
    private lateinit var sqlLiteManager: TreeSqlLiteManager

    override fun getDisplayName(): String {
        return MyBundle.message("app.setting.GlobalPanel.name")
    }

    override fun setData() {
    }

    override fun createAction(): List<AnAction> {
        // The icon follows the theme only when the action is built; a later theme switch keeps the
        // same icon.
        val saveGlobalAnAction = SaveGlobalAnAction(
            MyBundle.message("app.setting.GlobalPanel.save"),
            if (IsDarkTheme.isDarkTheme()) {
                MyIcons.saveDark
            } else {
                MyIcons.save
            },
            object : SaveCallback {
                override fun onSaveReceived() {
                    // Editing is stopped before the data is read; with no table, both calls are
                    // skipped and nothing is saved.
                    globalTable?.stopEdit()
                    val saveGlobalData = saveGlobalData()
                    if (saveGlobalData) {
                        // Listeners are told to sync only when saveGlobalData returned true; a
                        // failed or skipped save publishes nothing.
                        project.messageBus.syncPublisher(MessageTopic.SYNC_GLOBAL_PARAMS).sync()
                    }
                }
            }
        )

        val cookieManageAction = CookieManageAction(
            "Cookie Manager",
            if (IsDarkTheme.isDarkTheme()) {
                MyIcons.cookie_dark
            } else {
                MyIcons.cookie
            },
            object : CookieCallback {
                override fun onSaveReceived() {
                    // A new dialog is built on each click; showAndGet blocks until it closes, and
                    // its result is ignored.
                    val cookieManageDialog = CookieManageDialog(project, context)
                    cookieManageDialog.showAndGet()
                }
            }
        )

        return listOf(saveGlobalAnAction, cookieManageAction)
    }

    override fun onCreateUI() {
        rootPanel = JPanel(BorderLayout())
        this.add(rootPanel!!, BorderLayout.CENTER)

        // Vertical splitter giving the first (top) component 40% of the height; only the top is
        // filled below.
        rootSPanel = JBSplitter(true, 0.4f)
        rootSPanel!!.dividerWidth = 15
        rootPanel!!.add(rootSPanel!!, BorderLayout.CENTER)

        globalTable = createGlobalTable()
        globalTable?.setRequestPanelData(sqlLiteManager.getGlobalParam())
        val pane = JPanel()
        pane.layout = BoxLayout(pane, BoxLayout.Y_AXIS)
        pane.add(globalTable!!)
        rootSPanel!!.firstComponent = pane

    }

    private fun createGlobalTable(): GlobalTable {
        val globalTable = context.instance(GlobalTable::class)
        return context.init(globalTable).createGlobalTable()
    }

    private fun saveGlobalData(): Boolean {
        // Returns the store's result when the table yields data; a null table or null data returns
        // false.
        globalTable?.getRequestPanelData()?.let { return sqlLiteManager.saveGlobalParam(it) }
        return false
    }
}
