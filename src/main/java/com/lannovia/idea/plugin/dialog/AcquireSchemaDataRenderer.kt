/*
 * Draws each schema-tree row with the default renderer's text and selection look. It then swaps
 * the icon for one that IsDarkTheme picks from the TreeNode type, and uses the TEAM icon for any
 * other user object.
 */
package com.lannovia.idea.plugin.dialog

import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import com.lannovia.idea.plugin.api.account.NodeType
import com.lannovia.idea.plugin.api.account.TreeNode

import java.awt.Component

import javax.swing.Icon
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer

class AcquireSchemaDataRenderer : DefaultTreeCellRenderer() {
    override fun getTreeCellRendererComponent(
        tree: JTree,
        value: Any,
        sel: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ): Component {
        // The default rendering runs before the icon override, because the super call would
        // otherwise reset the icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus)
        val node: DefaultMutableTreeNode = value as DefaultMutableTreeNode
        // 根据userObject的数据类型选择树节点的图标，不是TreeNode时使用团队图标
        if ((value as DefaultMutableTreeNode).userObject.anyIsNullOrBlank()) {
            // When anyIsNullOrBlank holds for the user object, the row keeps the default icon.
            return this
        }
        val icon: Icon = if (value.userObject is TreeNode) {
            val treeNode: TreeNode = value.userObject as TreeNode
            IsDarkTheme.useWhatIconAboutAccount(treeNode.type)
        } else {
            IsDarkTheme.useWhatIconAboutAccount(NodeType.TEAM)
        }
        // The same renderer component is reused for all rows, so the icon must be set again on
        // every call.
        setIcon(icon)
        // 返回当前对象（继承至DefaultTreeCellRenderer）
        return this
    }
}
