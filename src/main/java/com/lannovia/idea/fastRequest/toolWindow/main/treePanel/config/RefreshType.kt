/*
 * Refresh scopes, each paired with the string form used to identify it.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config

enum class RefreshType(val type: String) {
    MODEL("model"),
    PACKAGE("package"),
    FILE_LAST("fileLast"),
    FILE("file")
}
