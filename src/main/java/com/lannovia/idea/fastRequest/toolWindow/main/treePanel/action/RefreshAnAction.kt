/*
 * Runs the tool window's refresh button. Each click first reloads the prefix panel's environment
 * data, then either starts a scan or, while one appears to be running, publishes a cancel request.
 * A scan starts by handing RequestExportAction a synthetic project-view event that carries the
 * outermost module content-root directories. The presentation saved from the last click is shared
 * with the public start, end, cancel and finish methods. Those methods swap its icon and text and
 * drive this project's RefreshThread.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.intellij.ui.AnimatedIcon
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.Icon
import javax.swing.SwingUtilities

class RefreshAnAction(text: String, icon: Icon, val project: Project) :
    DumbAwareAction(text, null, icon) {
    /**
     * Picked once, when the action is built, from the theme in effect at that moment.
     */
    private val defaultIcon = if (IsDarkTheme.isDarkTheme()) MyIcons.refreshDark else MyIcons.refresh
    /**
     * A single spinner instance; startGetMethod detects a running scan by comparing the
     * presentation's icon against this exact object.
     */
    private val activeIcon: Icon = AnimatedIcon.Default()

    /**
     * Saved on every click so the update methods below can change the button later; while it is
     * still null, they act only on refreshThread.
     */
    private var presentation: Presentation? = null
    private var refreshThread: RefreshThread = refreshThreadProject(project)
    private var action = RequestExportAction(project)
    private var currentType = 1


    /**
     * Any exception from the refresh is printed and swallowed, so the click never propagates it.
     */
    override fun actionPerformed(anActionEvent: AnActionEvent) {
        try {
            updateEnv()
            startGetMethod(anActionEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateEnv() {
        //当请求刚启动的时候会走这里
        val prefixPanel = GetAnyToolWindowPanel.getPrefixPanelNoSelect(project)
        prefixPanel?.refreshPrefixUrlTableData() //更新环境信息节点
    }

    private fun startGetMethod(anActionEvent: AnActionEvent) {
        val presentation = anActionEvent.presentation
        this.presentation = presentation
        // Starts a new scan unless the spinner is showing and getCurrentTree() is not -1; only
        // when both hold is a cancel published on METHOD_STATUS instead.
        if (!(presentation.icon == activeIcon && refreshThread.getCurrentTree() != -1)) {
            handlerGetMethod(anActionEvent)
        } else {
            anActionEvent.project?.messageBus?.syncPublisher(MessageTopic.METHOD_STATUS)?.cancelGetMethod()
        }
    }

    /**
     * Extract shortest paths from a list of paths
     */
    private fun extractShortestPaths(paths: List<String>): List<String> {
        if (paths.isEmpty()) return emptyList()

        // Sort paths so that a parent path comes before the paths below it
        val sortedPaths = paths.sorted()
        val result = mutableListOf<String>()

        // For each path, check if it starts with any path already in the result
        for (path in sortedPaths) {
            // Each path is checked against every kept path, not only the last, because a sibling
            // such as /a-c sorts between /a and /a/b: [/a/b, /a, /a-c] yields [/a, /a-c]. The
            // trailing slash stops /ab from counting as under /a, and an exact duplicate is kept
            // again.
            if (result.none { path.startsWith("$it/") }) {
                result.add(path)
            }
        }

        return result
    }

    private fun handlerGetMethod(anActionEvent: AnActionEvent) {
        val psiManager = PsiManager.getInstance(project)
        val moduleManager = ModuleManager.getInstance(project)
        val moduleFiles = mutableListOf<PsiDirectory>()

        // Get all module paths and extract shortest paths
        val allModules = ArrayList<String>()
        for (module in moduleManager.modules) {
            val rootManage = ModuleRootManager.getInstance(module)
            for (contentRoot in rootManage.contentRoots) {
                allModules.add(contentRoot.path)
            }
        }
        // Nested content roots are collapsed so each directory tree is passed once; roots with no
        // virtual file or no PsiDirectory are skipped without notice.
        val extractShortestPaths = extractShortestPaths(allModules)
        for (extractShortestPath in extractShortestPaths) {
            val file = LocalFileSystem.getInstance().findFileByPath(extractShortestPath)
            if (file != null) {
                val directory = psiManager.findDirectory(file)
                if (directory != null) {
                    moduleFiles.add(directory)
                }
            }
        }

        // Answers only the project and the collected directories; every other data key gets null,
        // so the export action sees these roots as its selection.
        val context = DataContext { dataId ->
            when (dataId) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE_ARRAY.name -> moduleFiles.toTypedArray()
                else -> null
            }
        }
        // The place ProjectViewPopup makes the invocation look like a click in the project view
        // context menu.
        val event = AnActionEvent(
            context,
            Presentation(),
            "ProjectViewPopup",
            ActionUiKind.NONE,
            null,
            0,
            ActionManager.getInstance()
        )
        ActionUtil.invokeAction(action, event, {})
    }

    /**
     * Marks a refresh as running: showing the spinner is what lets the next click cancel instead
     * of restarting, and the tree state is reset.
     */
    fun startUpdateIcon() {
        currentType = 0
        presentation?.icon = activeIcon
        presentation?.setText(MyBundle.message("app.setting.ToolWindowInterface.refreshing"))
        refreshThread.resetTree()
    }

    /**
     * Restores the idle icon and label, clears refreshThread's threadLocal, then resets the tree.
     */
    fun endUpdateIcon() {
        currentType = 1
        presentation?.icon = defaultIcon
        presentation?.setText(MyBundle.message("app.setting.ToolWindowInterface.refresh"))
        refreshThread.threadLocal.remove()
        refreshThread.resetTree()
    }

    /**
     * Restores the same idle look as endUpdateIcon, but stops the tree instead of resetting it.
     */
    fun cancelGetMethod() {
        currentType = 1
        presentation?.icon = defaultIcon
        presentation?.setText(MyBundle.message("app.setting.ToolWindowInterface.refresh"))
        refreshThread.stopTree()
    }

    /**
     * Queued with invokeLater so the presentation is changed on the Swing event thread, whatever
     * thread calls this.
     */
    fun finishTreeNodeData() {
        val runnable = UpdateFinishRunnable()
        SwingUtilities.invokeLater(runnable)
    }

    /**
     * 设置按钮为结束状态
     */
    internal inner class UpdateFinishRunnable : Runnable {
        /**
         * Only the label changes to the finished text; the icon stays as it was, and unStopTree is
         * called afterwards.
         */
        override fun run() {
            presentation?.setText(MyBundle.message("app.setting.ToolWindowInterface.finish"))
            refreshThread.unStopTree()
        }
    }
}
