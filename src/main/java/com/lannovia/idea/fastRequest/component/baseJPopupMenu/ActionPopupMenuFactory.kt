/*
 * Builds an IntelliJ ActionPopupMenu from a tree of ActionPopupMenuStructure items. initJPopupMenu
 * walks the top-level list, and buildActionPopupMenu recursively adds each item to the current
 * DefaultActionGroup, turning GROUP entries into nested popup groups in the same order.
 */
package com.lannovia.idea.fastRequest.component.baseJPopupMenu

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPopupMenu
import com.intellij.openapi.actionSystem.DefaultActionGroup

object ActionPopupMenuFactory {

    /**
     * 初始化 ActionPopupMenu
     */
    fun initJPopupMenu(
        items: List<ActionPopupMenuStructure>,
        groupName: String
    ): ActionPopupMenu? {
        val mainActionGroup = DefaultActionGroup(groupName, true)
        // An empty item list returns null instead of an empty menu, so callers must handle null.
        if (items.isEmpty()) return null
        items.forEach { element ->
            buildActionPopupMenu(element, mainActionGroup)
        }
        val actionManager = ActionManager.getInstance()
        // "popup" is the place string handed to ActionManager along with the assembled group.
        return actionManager.createActionPopupMenu("popup", mainActionGroup)
    }

    /**
     * 递归组装  ActionPopupMenuStructure
     * @param actionPopupMenuStructure 菜单结构定义
     * @param actionGroup  菜单&分组 容器
     */
    private fun buildActionPopupMenu(
        actionPopupMenuStructure: ActionPopupMenuStructure,
        actionGroup: DefaultActionGroup
    ) {
        when (actionPopupMenuStructure.type) {
            // A MENU entry needs a non-null action, and a null one throws at the !! assertion.
            ActionPopupMenuType.MENU -> {
                //菜单项处理
                actionGroup.add(actionPopupMenuStructure.action!!)
            }

            ActionPopupMenuType.SEPARATOR -> {
                //分隔符
                actionGroup.addSeparator()
            }

            ActionPopupMenuType.GROUP -> {
                val optionGroup = DefaultActionGroup(actionPopupMenuStructure.name, true)
                // A GROUP with a null subMenu is skipped entirely, while an empty subMenu still
                // adds an empty named group.
                actionPopupMenuStructure.subMenu?.let {
                    it.forEach { element ->
                        buildActionPopupMenu(element, optionGroup)
                    }
                    actionGroup.add(optionGroup)
                }
            }

            ActionPopupMenuType.UNKNOWN -> TODO()
        }
    }
}
