/*
 * Tool window factory that fills the tool window with tabs only once indexing is done. In dumb
 * mode it shows a placeholder tab and defers createContent to runWhenSmart; otherwise it builds
 * the content at once. createContent clears old content and builds an ActionContext with the
 * project, logger and config reader bindings plus the subclass bindings. It passes this factory to
 * the context, fetches the tree SQLite manager, then adds one tab per panel from createGUI.
 * Subclasses can also hook in before the context is built and after the tabs are added.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory

import com.api.helper.MyBundle
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.content.ContentFactory
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.action.SettingAction
import com.lannovia.idea.plugin.api.export.core.EasyApiConfigReader
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.logger.Logger
import com.lannovia.intellij.logger.SystemLogger
import javax.swing.JPanel

@Suppress("NAME_SHADOWING")
abstract class AbstractToolWindowsPanel : ToolWindowFactory, DumbAware {
    /**
     * Assigned only in createContent; reading it earlier throws because it is lateinit.
     */
    private lateinit var toolWindowGUIs: List<AbstractToolWindowJTabled>

    lateinit var context: ActionContext

    lateinit var project: Project

    lateinit var treeSqlLiteManager: TreeSqlLiteManager


    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        if (DumbService.isDumb(project)) {
            // 如果处于dumb模式，显示一个提示框
            createNoIndexPanel(toolWindow)

            // 在非dumb模式下，创建所有组件
            DumbService.getInstance(project).runWhenSmart {
                createContent(project, toolWindow)
            }
        } else {
            createContent(project, toolWindow)
        }
    }

    /**
     * Reached directly or from runWhenSmart after the placeholder was shown. Clearing all contents
     * first also drops that placeholder tab along with any tabs from an earlier run.
     */
    private fun createContent(project: Project, toolWindow: ToolWindow) {
        // 避免重复加载 toolWindow
        toolWindow.contentManager.removeAllContents(true)

        toolWindow.setShowStripeButton(true)
        toolWindow.setSplitMode(false) {

        }

        val contextBuilder = ActionContext.builder()
        contextBuilder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))

        contextBuilder.bindInstance(Project::class, project)
        contextBuilder.bind(Logger::class) { it.with(SystemLogger::class).singleton() }
        contextBuilder.bind(ConfigReader::class) { it.with(EasyApiConfigReader::class).singleton() }

        // Set before afterBuildActionContext, so overrides and later hooks such as createAfterUI
        // can use the project.
        this.project = project
        afterBuildActionContext(contextBuilder)

        context = contextBuilder.build()
        context.init(this)

        treeSqlLiteManager = context.instance(TreeSqlLiteManager::class)
        // The value returned by context.init replaces the instance fetched on the previous line.
        treeSqlLiteManager = context.init(treeSqlLiteManager)

        val contentFactory = ContentFactory.getInstance()
        toolWindowGUIs = createGUI()
        toolWindowGUIs.forEach {
            // Each tab's display name becomes its title, and subclass listeners can match a
            // selected tab by that title.
            context.init(it)
            val content = contentFactory.createContent(it, it.getDisplayName(), false)
            toolWindow.contentManager.addContent(content)
        }

        // The listener is registered only after all tabs are added, so selection changes made
        // while adding them do not reach it.
        createToolwindowTitleAction(toolWindow)
        createAfterUI()
        registerToolWindowListener(toolWindow)
    }

    private fun createToolwindowTitleAction(toolWindow: ToolWindow) {
        toolWindow.setTitleActions(listOf(SettingAction()))
    }

    open fun createAfterUI() {
    }

    /**
     * Placeholder tab holding a single label, shown while indexes are not ready.
     */
    private fun createNoIndexPanel(toolWindow: ToolWindow) {
        val panel = JPanel()
        val label = JBLabel(MyBundle.message("app.setting.IndexPage.name"))
        panel.add(label)
        val contentFactory = ContentFactory.getInstance()
        val content = contentFactory.createContent(panel, MyBundle.message("app.setting.IndexPage.load"), false)
        toolWindow.contentManager.addContent(content)
    }

    protected abstract fun createGUI(): List<AbstractToolWindowJTabled>

    protected abstract fun registerToolWindowListener(toolWindow: ToolWindow)

    open fun afterBuildActionContext(builder: ActionContext.ActionContextBuilder) {

    }
}
