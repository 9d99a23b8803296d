/*
 * Shows the cookie manager panel in a dialog of 1000 by 600 with a title from the bundle and OK as
 * its only button. The panel comes from the action context and is built before the dialog
 * initialises itself.
 */
package com.lannovia.idea.fastRequest.component.cookieManager

import com.api.helper.MyBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.lannovia.intellij.context.ActionContext
import javax.swing.Action
import javax.swing.JComponent

/**
 * Cookie管理弹窗
 */
class CookieManageDialog(
    val project: Project,
    val context: ActionContext
) : DialogWrapper(true) {
    private var cookieManagerPanel: CookieManagerPanel? = null

    init {
        // This must run before init(), because init() asks createCenterPanel for the content,
        // which would otherwise still be null.
        initPanel()
        init() //必要调用，否则无法初始化
        setSize(1000, 600)  // 弹出框大小
        title = MyBundle.message("app.setting.CookieLeftPanel.name")
    }

    /**
     * 初始化面板内容
     */
    private fun initPanel() {
        val cookieManagerPanel = context.instance(CookieManagerPanel::class)
        this.cookieManagerPanel = context.init(cookieManagerPanel).createCookieManagerPanel()
    }

    override fun createCenterPanel(): JComponent? {
        return cookieManagerPanel
    }

    override fun createActions(): Array<Action> {
        val repositoryLocalRemoveDialogAction: Action = okAction
        return arrayOf(repositoryLocalRemoveDialogAction)
    }

}
