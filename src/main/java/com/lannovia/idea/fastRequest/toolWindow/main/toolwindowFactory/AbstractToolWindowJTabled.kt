/*
 * Base Swing panel for one tool window tab. Subclasses supply the tab name, the UI and the data,
 * and onCreate builds them in a fixed order: toolbar first, then UI, then data. It returns the
 * panel itself so creation can be chained. The injected project and context are lateinit, so hooks
 * that read them must run only after the context has initialized the panel.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory

import com.google.inject.Inject
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JPanel

abstract class AbstractToolWindowJTabled : JPanel(BorderLayout()) {
    // 依赖注入
    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    // 名字
    abstract fun getDisplayName(): String

    // 设置数据
    abstract fun setData()

    // ui渲染
    abstract fun onCreateUI()

    open fun createAction(): List<AnAction> {
        return listOf()
    }

    // 标题渲染
    open fun onCreateTitle() {
        // A null result means there is no toolbar, and the NORTH slot stays free for the subclass
        // UI.
        val component: JComponent? = CreateGroupAction.createToolbarForContent(createAction(), this, "ToolWindowBar")
        if (component != null) {
            this.add(component, BorderLayout.NORTH)
        }
    }

    /**
     * The title goes first so the toolbar sits in NORTH before onCreateUI adds its own components.
     * setData runs last so it fills components that already exist.
     */
    fun onCreate(): AbstractToolWindowJTabled {
        this.onCreateTitle()
        this.onCreateUI()
        this.setData()
        return this
    }

    init {
        this.border = BorderFactory.createEmptyBorder(0, 4, 0, 4)
    }


}
