/*
 * Toggles the plugin's tool window between docked and floating, activating it first if it is not
 * already active.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.wm.ToolWindowType
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import javax.swing.Icon

/**
 * 切换工具窗口停靠与浮动状态的事件
 */
class SuspensionAnAction(text: String, icon: Icon) :
    DumbAwareAction(text, null, icon) {

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        // Throws when the event carries no project.
        val project = anActionEvent.project!!
        //获取到窗口管理类
        val toolWindow = GetAnyToolWindowPanel.getToolWindow(project) ?: return
        if (!toolWindow.isActive) {
            toolWindow.activate(null)
        }
        // Only DOCKED switches to FLOATING; any other type, including sliding or windowed, is
        // switched back to DOCKED.
        when (toolWindow.type) {
            //如果是停靠型，那么修改为浮动
            ToolWindowType.DOCKED -> {
                toolWindow.setType(ToolWindowType.FLOATING) { }
                return
            }
            //如果不是停靠型，那么修改为停靠
            else -> {
                toolWindow.setType(ToolWindowType.DOCKED) {}
                return
            }
        }
    }

}
