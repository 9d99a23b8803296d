package com.lannovia.idea.fastRequest.component.baseJPopupMenu

import com.intellij.openapi.actionSystem.AnAction

/**
 *  ActionPopupMenu 结构
 */
data class ActionPopupMenuStructure(
    val name: String,
    val action: AnAction? = null,
    val subMenu: List<ActionPopupMenuStructure>? = null,
    val type: ActionPopupMenuType = ActionPopupMenuType.MENU
) {
}
