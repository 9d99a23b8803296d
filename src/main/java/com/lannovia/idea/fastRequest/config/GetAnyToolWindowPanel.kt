/*
 * Looks up the plugin's tool window by its localized title and finds the first content tab whose
 * component is a given panel type. Every lookup first checks dumb mode (indexing) and returns null
 * while it is on; it also returns null when the window or a matching tab is absent. The plain
 * getters also select the found tab so it becomes the visible one. The NoSelect variants return
 * the same component without changing the selected tab.
 */
package com.lannovia.idea.fastRequest.config

import com.api.helper.MyBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.HistoryTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.ToolWindowMainComponent

object GetAnyToolWindowPanel {

    /**
     * Returns the tool window registered under the "app.software" bundle message, or null during
     * indexing or when no window has that title.
     */
    fun getToolWindow(project: Project): ToolWindow? {
        return if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            toolWindowManager.getToolWindow(MyBundle.message("app.software"))
        } else null
    }

    fun getTreePanel(project: Project): ToolWindowMainComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            // Only the first tab holding a ToolWindowMainComponent is used; if there is none,
            // mainPage stays null and no tab is selected.
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is ToolWindowMainComponent }
            if (null != mainPage) {
                // Selecting switches the visible tab to the panel being returned, so callers get
                // it in front.
                toolWindow?.contentManager?.setSelectedContent(mainPage!!)
            }
            // The filter above already guarantees the component's type; the safe cast only narrows
            // it.
            return mainPage?.component as? ToolWindowMainComponent
        }
        return null
    }

    /**
     * Same lookup-and-select steps as getTreePanel, matching PrefixUrlTableComponent instead.
     */
    fun getPrefixPanel(project: Project): PrefixUrlTableComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is PrefixUrlTableComponent }
            if (null != mainPage) {
                toolWindow?.contentManager?.setSelectedContent(mainPage!!)
            }
            return mainPage?.component as? PrefixUrlTableComponent
        }
        return null
    }

    /**
     * Same lookup-and-select steps, matching HistoryTableComponent.
     */
    fun getHistoryPanel(project: Project): HistoryTableComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is HistoryTableComponent }
            if (null != mainPage) {
                toolWindow?.contentManager?.setSelectedContent(mainPage!!)
            }
            return mainPage?.component as? HistoryTableComponent
        }
        return null
    }

    /**
     * Finds the prefix panel like getPrefixPanel but leaves whichever tab is currently selected
     * unchanged.
     */
    fun getPrefixPanelNoSelect(project: Project): PrefixUrlTableComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is PrefixUrlTableComponent }
            return mainPage?.component as? PrefixUrlTableComponent
        }
        return null
    }

    /**
     * History counterpart of getPrefixPanelNoSelect; returns null during indexing or when no
     * history tab exists.
     */
    fun getHistoryPanelNoSelect(project: Project): HistoryTableComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is HistoryTableComponent }
            return mainPage?.component as? HistoryTableComponent
        }
        return null
    }
    
    /**
     * Tree-panel lookup without selection; the visible tab stays as it was.
     */
    fun getTreePanelNoSelect(project: Project): ToolWindowMainComponent? {
        if (!DumbService.getInstance(project).isDumb()) {
            val toolWindowManager = project.service<ToolWindowManager>()
            val toolWindow = toolWindowManager.getToolWindow(MyBundle.message("app.software"))
            val mainPage = toolWindow?.contentManager?.contents?.firstOrNull { it.component is ToolWindowMainComponent }
            return mainPage?.component as? ToolWindowMainComponent
        }
        return null
    }

}
