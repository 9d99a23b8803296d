/*
 * Draws each row of a checkbox tree. A row whose nodeType is "file" is shown as a folder: its
 * name, an optional gray size, and a folder icon that depends on the theme. Any other row shows
 * its name and an icon chosen by its HTTP method.
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

import com.api.helper.MyIcons
import com.intellij.ui.CheckboxTree
import com.intellij.ui.SimpleTextAttributes
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.Icon
import javax.swing.JTree

abstract class ComboBoxCellRenderer : CheckboxTree.CheckboxTreeCellRenderer(true) {
    override fun customizeRenderer(
        tree: JTree,
        value: Any,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ) {
        // Rows whose value is not a ComboBoxTreeNode are left as they are. The user object is cast
        // without a check, so it must be a MultiRequestData.
        val treeNode = value as? ComboBoxTreeNode ?: return
        val node = treeNode.userObject as MultiRequestData
        textRenderer.append(node.name)

        // 根据节点类型设置不同的图标
        val icon = if (node.nodeType == "file") {
            if (node.size != null) {
                textRenderer.append(" (${node.size})", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            }
            if (IsDarkTheme.isDarkTheme()) {
                MyIcons.FOLDER_DARK_LOGO
            } else {
                MyIcons.FOLDER_LOGO
            }
        } else {
            renderMethodNode(node)
        }

        textRenderer.icon = icon
    }

    /**
     * 渲染接口节点
     *
     * 根据HTTP方法类型设置对应的图标
     *
     * @param node 树节点
     * @return 节点图标
     */
    private fun renderMethodNode(node: MultiRequestData): Icon {
        // Matches the node's urlType string against each HttpUrlType type; a null or unmatched
        // value falls back to the GET icon.
        val httpMethod = HttpUrlType.values().find { it.type == node.urlType }
        return httpMethod?.icon ?: HttpUrlType.GET.icon
    }
}
