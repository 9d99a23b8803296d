/*
 * Header columns of the interface tree table, each holding a label read from the bundle when the
 * enum first loads.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree

import com.api.helper.MyBundle

enum class InterfaceTableTreeHeader(val desc: String) {
    LEFT_NAME(MyBundle.message("app.setting.InterfaceTableTree.LEFT_NAME")),
    PATH(MyBundle.message("app.setting.InterfaceTableTree.PATH"))
}
