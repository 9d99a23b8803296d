/*
 * Saves four API nodes through TreeSqlLiteManager, hides POST in the search filter and runs
 * SearchAction. ChooseByNamePopup.testAnswer catches the popup it opens and reads the element
 * names for several patterns into a future, and the finally clears that static hook.
 * SearchContributor is then checked on the items of the same project.
 */
package com.lannovia.idea.fastRequest.search

import com.api.helper.MyBundle
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action.SearchAction
import com.lannovia.idea.plugin.api.cache.ProjectCacheRepository
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.LocalFileRepository
import com.lannovia.intellij.logger.Logger
import com.lannovia.intellij.logger.SystemLogger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

// The search popup over the APIs the tool window saved.
class SearchTest {

    @TempDir
    lateinit var dir: File

    /**
     * The id serves as name and method name; type is the HTTP method, and every node sits under
     * parent "0" in module "demo".
     */
    private fun node(id: String, type: String, url: String) = TreeNodeToolWindow(
        id, id, id, id, url, type, "method", null, null, "0", "", null, null,
        """{"className":"demo.C","methodName":"$id","classNameCurrent":"demo.C"}""", "demo", "1"
    )

    @Test
    fun popupListsTheApisWhoseNameMatchesAndWhoseMethodIsSelected() {
        val project = ProjectImpl(dir.path)
        val builder = ActionContext.builder()
        builder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        builder.bindInstance(Project::class, project)
        builder.bind(Logger::class) { it.with(SystemLogger::class).singleton() }
        builder.bind(LocalFileRepository::class, "projectCacheRepository") { it.with(ProjectCacheRepository::class).singleton() }
        val manager = builder.build().instance(TreeSqlLiteManager::class)
        manager.buildTree(listOf(
            node("list", "GET", "/users"), node("get", "GET", "/users/{id}"),
            node("create", "POST", "/users"), node("order", "GET", "/orders/{orderId}")
        ))
        val end = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds until all four nodes are searchable, and goes on without failing
        // if they never are.
        while (manager.searchItem()?.size != 4 && System.currentTimeMillis() < end) Thread.sleep(50)
        // Hides POST, so create (POST /users) is missing from every result below.
        handlerSearchItemFilter(project).setVisible(HttpUrlType.POST, false)

        // Filled from inside the popup hook, so results are read with a 10-second timeout instead
        // of right after actionPerformed.
        val found = CompletableFuture<List<List<String?>>>()
        ChooseByNamePopup.testAnswer = java.util.function.Function { popup ->
            found.complete(listOf("users", "", "USERS get", "inventory").map { p -> popup.getElements(p).map { (it as SearchItem).name } })
            null
        }
        try {
            val context = DataContext { if (it == CommonDataKeys.PROJECT.name) project else null }
            SearchAction().actionPerformed(
                AnActionEvent(context, Presentation(), "ToolWindowBar", ActionUiKind.NONE, null, 0, ActionManager.getInstance())
            )
            val (users, all, words, none) = found.get(10, TimeUnit.SECONDS)
            // "users" matches both /users entries but not /orders/{orderId}.
            assertEquals(setOf("/users list", "/users/{id} get"), users.toSet())
            // An empty pattern lists every item the filter leaves visible.
            assertEquals(setOf("/users list", "/users/{id} get", "/orders/{orderId} order"), all.toSet())
            // Every word counts, in any case; a text that matches no name lists nothing.
            assertEquals(listOf("/users/{id} get"), words)
            assertEquals(listOf<String?>(), none)
            // The contributor gives the items of the name asked for.
            val contributor = SearchContributor(refreshThreadProject(project).searchItems)
            assertEquals(listOf("/users list"), contributor.getItemsByName("/users list", "", project, false).map { it.name })
        } finally {
            ChooseByNamePopup.testAnswer = null
        }
    }
}
