/*
 * Concrete tool window factory that builds the plugin's tabs. createGUI fetches the main tree,
 * prefix URL, history, global and collection panels from the context, initializes each one and
 * runs onCreate, and returns four of them as tabs. Before the context is built, it binds the named
 * project cache repository. After the tabs exist, it adds a listener that reacts when the history
 * tab is selected. It also schedules a refresh of the main tree for when that tree is empty after
 * indexing.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.lannovia.idea.fastRequest.toolWindow.main.collectionsPanel.CollectionPanel
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.GlobalPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.HistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.ToolWindowInterface
import com.lannovia.idea.plugin.api.cache.ProjectCacheRepository
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.LocalFileRepository

class ToolWindowsPanel : AbstractToolWindowsPanel() {
    /**
     * Kept as fields so the tab listener and createAfterUI can reach specific panels; they stay
     * null until createGUI runs.
     */
    private var toolWindowMain: AbstractToolWindowJTabled? = null

    private var prefixUrlPanel: AbstractToolWindowJTabled? = null

    private var historyRequestPanel: AbstractToolWindowJTabled? = null

    private var globalPanel: AbstractToolWindowJTabled? = null

    private var collectionPanel: AbstractToolWindowJTabled? = null

    override fun createGUI(): List<AbstractToolWindowJTabled> {

        val abstractToolWindowJTabledList = mutableListOf<AbstractToolWindowJTabled>()

        // Each panel goes through context.init before onCreate, because its UI and data hooks may
        // read the injected project and context.
        toolWindowMain = context.init(context.instance(ToolWindowInterface::class)).onCreate()

        prefixUrlPanel = context.init(context.instance(PrefixUrlPanel::class)).onCreate()

        historyRequestPanel = context.init(context.instance(HistoryPanel::class)).onCreate()

        globalPanel = context.init(context.instance(GlobalPanel::class)).onCreate()


        collectionPanel = context.init(context.instance(CollectionPanel::class)).onCreate()
        // The order of the list sets the tab order: main, prefix URL, history, then global.
        abstractToolWindowJTabledList.add(toolWindowMain!!)
        abstractToolWindowJTabledList.add(prefixUrlPanel!!)
        abstractToolWindowJTabledList.add(historyRequestPanel!!)
        abstractToolWindowJTabledList.add(globalPanel!!)

        return abstractToolWindowJTabledList;
    }

    override fun registerToolWindowListener(toolWindow: ToolWindow) {
        // 注册 tab 切换事件
        val contentManager = toolWindow.contentManager
        contentManager.addContentManagerListener(object : ContentManagerListener {
            override fun selectionChanged(contentManagerEvent: ContentManagerEvent) {
                val content = contentManagerEvent.content
                val displayName = content.displayName
                val name = MyBundle.message("app.setting.HistoryRequestPanel.name")
                // The match uses the localized title, so it works only while the history tab's
                // display name equals this bundle message. The cast requires the field to hold a
                // HistoryPanel.
                if (displayName == name) {
                    (historyRequestPanel as HistoryPanel).expandPathFirstRowListen()
                }
            }
        })
    }

    /**
     * This runs before the context is built, so every panel created later receives the
     * ProjectCacheRepository singleton wherever the LocalFileRepository named
     * projectCacheRepository is injected.
     */
    override fun afterBuildActionContext(builder: ActionContext.ActionContextBuilder) {
        // 这里覆盖以前的 导航目录缓存 匹配的类是子类，就不需要重新编写一些方法
        builder.bind(LocalFileRepository::class, "projectCacheRepository") { it.with(ProjectCacheRepository::class).singleton() }
        super.afterBuildActionContext(builder)
    }

    override fun createAfterUI() {
        // Deferred until indexing is finished; it is called after createGUI, so toolWindowMain is
        // already set.
        DumbService.getInstance(project).runWhenSmart {
            val countMethod = treeSqlLiteManager.computerTreeCountMethod()
            // A count of 0 means the tree holds no methods, so the main panel's refresh action
            // runs once, with no input event, component or place. Any positive count, such as 5,
            // leaves the tree as it is.
            if (countMethod == 0) {
                val refreshAnAction = (toolWindowMain as ToolWindowInterface).refreshAnAction
                refreshAnAction?.let {
                    ActionManager.getInstance().tryToExecute(it as AnAction, null, null, null, false)
                }
            }
        }
    }
}
