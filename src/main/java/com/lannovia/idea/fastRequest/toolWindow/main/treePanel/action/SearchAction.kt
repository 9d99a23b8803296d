/*
 * Opens a searchable navigation popup over the project's stored requests. When the per-project
 * RefreshThread holds no search items, searchDataBase builds a dependency-injection context, reads
 * the items through TreeSqlLiteManager and caches them on that object. The popup model and filter
 * are then built on a pooled thread, and the popup itself is shown on the UI thread. Choosing an
 * entry navigates to it.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.featureStatistics.FeatureUsageTracker
import com.intellij.ide.actions.GotoActionBase
import com.intellij.ide.util.EditSourceUtil
import com.intellij.ide.util.gotoByName.ChooseByNameFilter
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.util.containers.isNullOrEmpty
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.search.SearchContributor
import com.lannovia.idea.fastRequest.search.SearchFilterByModel
import com.lannovia.idea.fastRequest.search.SearchItem
import com.lannovia.idea.fastRequest.search.SearchItemFilter
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import com.lannovia.idea.plugin.api.cache.ProjectCacheRepository
import com.lannovia.idea.plugin.api.export.core.EasyApiConfigReader
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.LocalFileRepository

/**
 * 基于Goto基类创建搜索事件
 */
class SearchAction : GotoActionBase(), DumbAware {

    /**
     * Text and icon are set once at construction, so the icon follows the theme active when the
     * action is created.
     */
    init {
        templatePresentation.text = MyBundle.message("app.setting.ToolWindowInterface.search")
        templatePresentation.icon = if (IsDarkTheme.isDarkTheme()) MyIcons.searchDark else MyIcons.search
    }

    override fun gotoActionPerformed(e: AnActionEvent) {
        try {
            if (!isDumbAware) {
                return
            }
            val project = e.project ?: return
            // Search items are cached per project on this object and reused across invocations; an
            // empty cache triggers a reload.
            val refreshThread = refreshThreadProject(project)
            if (refreshThread.searchItems.isNullOrEmpty()) {
                // Runs synchronously before the pooled task, so the contributor below sees the
                // loaded list. If the database yields nothing, the list stays empty and the next
                // invocation queries again.
                searchDataBase(project, refreshThread)

            }

            // Contributor and model setup happens off the UI thread; only the popup display is
            // posted back with invokeLater, since Swing components must be shown on the event
            // dispatch thread.
            ApplicationManager
                    .getApplication()
                    .executeOnPooledThread {
                        //触发使用统计
                        FeatureUsageTracker.getInstance().triggerFeatureUsed("navigation.popup.service")
                        //获取生成的搜索数据
                        val chooseByNameContributors: Array<ChooseByNameContributor> = arrayOf(SearchContributor(refreshThread.searchItems))
                        val searchFilterByModel = SearchFilterByModel(project, chooseByNameContributors)
                        val back1: GotoActionCallback<HttpUrlType> = object : GotoActionCallback<HttpUrlType>() {
                            override fun elementChosen(popup: ChooseByNamePopup, element: Any) {
                                // The chosen element is cast to NavigationItem, and the popup's
                                // open-in-current-window request is passed through to navigation.
                                EditSourceUtil.navigate(element as NavigationItem, true, popup.isOpenInCurrentWindowRequested)
                            }

                            override fun createFilter(popup: ChooseByNamePopup): ChooseByNameFilter<HttpUrlType> {
                                return SearchItemFilter(popup, searchFilterByModel, project)
                            }
                        }
                        ApplicationManager.getApplication().invokeLater {
                            showNavigationPopup(
                                    e,
                                    searchFilterByModel,
                                    back1
                            )
                        }
                    }
        } catch (e: Exception) {
            // Only exceptions raised before the pooled task is submitted, such as from
            // searchDataBase, reach this handler; failures inside the pooled task or the
            // invokeLater block do not.
            e.printStackTrace()
        }

    }

    /**
     * Bindings must be registered before build(). context.init(this) then injects into this
     * action, and TreeSqlLiteManager is fetched and initialised from the same context so it
     * receives the project, logger, config reader and cache repository bound here.
     */
    private fun searchDataBase(project: Project, refreshThread: RefreshThread) {
        val builder = ActionContext.builder()
        builder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        builder.bind(LocalFileRepository::class, named = "projectCacheRepository") {
            it.with(ProjectCacheRepository::class).singleton()
        }
        builder.bindInstance(Project::class, project)
        builder.bind(com.lannovia.intellij.logger.Logger::class) { it.with(com.lannovia.intellij.logger.SystemLogger::class).singleton() }
        builder.bind(com.lannovia.intellij.config.ConfigReader::class) { it.with(EasyApiConfigReader::class).singleton() }
        val context: ActionContext = builder.build()
        context.init(this)
        val treeSqlLiteManager = context.instance(TreeSqlLiteManager::class)
        val initSql = context.init(treeSqlLiteManager)
        val list = initSql.searchItem()
        // Each database row becomes a SearchItem with a null first argument; a null result from
        // searchItem() is stored as an empty list rather than null.
        refreshThread.searchItems = list?.map { SearchItem(null, it, project) }?.toMutableList()
                ?: arrayListOf()
    }
}
