/*
 * Lists the tree's right-click choices, each pairing a localized label from MyBundle with a string
 * code from "0" to "2".
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick

import com.api.helper.MyBundle

enum class TreeRightClickType(var desc: String, var code: String) {
    UPLOAD(MyBundle.message("app.setting.TreeRightClickPopup.UPLOAD"), "0"),
    OpenAPI_YAML(MyBundle.message("app.setting.TreeRightClickPopup.OpenAPI_YAML"), "1"),
    OpenAPI_JSON(MyBundle.message("app.setting.TreeRightClickPopup.OpenAPI_JSON"), "2"),

}
