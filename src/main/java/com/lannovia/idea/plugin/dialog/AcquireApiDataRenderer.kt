/*
 * Renders each row of a Swing tree: the default renderer first sets the text, colours and
 * selection look, and then the icon is replaced with one that IsDarkTheme picks from the node's
 * type. User objects that are not a TreeNode get the TEAM icon.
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

class AcquireApiDataRenderer : DefaultTreeCellRenderer() {
    override fun getTreeCellRendererComponent(
        tree: JTree,
        value: Any,
        sel: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ): Component {
        // The super call must come first: it sets text and a default icon on this reused
        // component, and only afterwards can the icon be overridden.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus)
        val node: DefaultMutableTreeNode = value as DefaultMutableTreeNode
        // 根据userObject的数据类型选择树节点的图标，不是TreeNode时使用团队图标
        if ((value as DefaultMutableTreeNode).userObject.anyIsNullOrBlank()) {
            // When anyIsNullOrBlank holds for the user object, the row keeps the icon the super
            // call chose.
            return this
        }
        val icon: Icon = if (value.userObject is TreeNode) {
            val treeNode: TreeNode = value.userObject as TreeNode
            IsDarkTheme.useWhatIconAboutAccount(treeNode.type)
        } else {
            IsDarkTheme.useWhatIconAboutAccount(NodeType.TEAM)
        }
        // The same renderer component serves every row, so the icon is set again on each call.
        setIcon(icon)
        // 返回当前对象（继承至DefaultTreeCellRenderer）
        return this
    }
}
