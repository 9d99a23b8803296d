/*
 * Names the three node kinds; each string is stored as a node's nodeType.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config

enum class HistoryNodeType(val type: String) {
    ROOT("root"),
    PACKAGE("package"),
    METHOD("method");
}
