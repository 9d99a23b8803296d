/*
 * Draws each history tree row as an icon and the node's name, both taken from the JTreeNodeData
 * user object. The icon follows nodeType, and for method nodes also urlType, compared as strings
 * against HistoryNodeType and HttpUrlType.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config

import com.api.helper.MyIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.Icon
import javax.swing.JTree

/**
 * Renders the customized history tree node
 *
 */
class JTreeNodeCellRenderer : ColoredTreeCellRenderer() {
    override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
        // Value must be a JTreeNode; any other type fails this cast.
        val headNode = value as JTreeNode
        val userObject = headNode.userObject
        // Rows whose user object is not JTreeNodeData get no icon or text.
        if (userObject is JTreeNodeData) {
            val icon: Icon? = when (userObject.nodeType) {
                // The root icon has a dark-theme variant, chosen anew on each paint.
                HistoryNodeType.ROOT.type -> if (IsDarkTheme.isDarkTheme()) MyIcons.SOURCE_ROOT_DARK else MyIcons.SOURCE_ROOT
                HistoryNodeType.PACKAGE.type -> null
                HistoryNodeType.METHOD.type -> {
                    // Any unmatched urlType, such as an empty string, falls back to the GET icon.
                    when (userObject.urlType) {
                        HttpUrlType.GET.type -> HttpUrlType.GET.icon
                        HttpUrlType.POST.type -> HttpUrlType.POST.icon
                        HttpUrlType.PUT.type -> HttpUrlType.PUT.icon
                        HttpUrlType.DELETE.type -> HttpUrlType.DELETE.icon
                        HttpUrlType.HEAD.type -> HttpUrlType.HEAD.icon
                        HttpUrlType.PATCH.type -> HttpUrlType.PATCH.icon
                        HttpUrlType.OPTIONS.type -> HttpUrlType.OPTIONS.icon
                        HttpUrlType.TRACE.type -> HttpUrlType.TRACE.icon
                        else -> HttpUrlType.GET.icon
                    }
                }
                else -> null
            }
            // A null from the package or unknown-type branch leaves the row without an icon.
            this.icon = icon
            append(userObject.name)
        }
    }
}
