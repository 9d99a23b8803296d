package com.lannovia.idea.fastRequest.component.baseTree

import com.api.helper.MyIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.plugin.api.account.IsDarkTheme
import javax.swing.JTree

/**
 * Custom cell renderer for rendering tree nodes with appropriate icons.
 * This class extends ColoredTreeCellRenderer to provide visual differentiation between
 * different types of tree nodes (root, module, package, file, method) with specific icons.
 * 
 * Method nodes get the icon of their HTTP method.
 *
 */
class TableTreeNodeCellRenderer : ColoredTreeCellRenderer() {

    /**
     * Customizes the appearance of a tree node cell based on its type.
     * Determines which icon and text formatting to use based on the node's type,
     * handling ROOT, MODEL, PACKAGE, FILE, FILE_LAST and METHOD node types.
     * 
     * @param tree The parent JTree component
     * @param value The value of the node being rendered
     * @param selected Whether the node is selected
     * @param expanded Whether the node is expanded
     * @param leaf Whether the node is a leaf node
     * @param row The row index of the node
     * @param hasFocus Whether the node has focus
     */
    override fun customizeCellRenderer(
        tree: JTree,
        value: Any?,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ) {
        // Values that are not TableTreeNode, or whose userObject is not TreeNodeToolWindow, render
        // with no icon and no text.
        val node = value as? TableTreeNode ?: return
        val treeNode = node.userObject as? TreeNodeToolWindow ?: return

        // Determine rendering based on node type
        when (treeNode.nodeType) {
            // A nodeType matching none of these branches renders empty.
            NodeTypeToolWindow.ROOT.type -> renderRootNode(treeNode)
            NodeTypeToolWindow.MODEL.type,
            NodeTypeToolWindow.PACKAGE.type,
            NodeTypeToolWindow.FILE.type,
            NodeTypeToolWindow.FILE_LAST.type -> renderFolderNode(treeNode)
            NodeTypeToolWindow.METHOD.type -> renderMethodNode(treeNode)
        }
    }

    /**
     * Renders a root node with appropriate source root icon
     * 
     * @param node The root tree node to render
     */
    private fun renderRootNode(node: TreeNodeToolWindow) {
        // The theme is checked on every paint, so a theme switch picks the matching icon at the
        // next repaint.
        val isDark = IsDarkTheme.isDarkTheme()
        icon = when {
            isDark -> MyIcons.SOURCE_ROOT_DARK
            else -> MyIcons.SOURCE_ROOT
        }
        append("${node.name} ")
    }

    /**
     * Renders a folder-style node (module, package, file) with appropriate icon and count suffix
     * 
     * @param node The folder tree node to render
     */
    private fun renderFolderNode(node: TreeNodeToolWindow) {
        val isDark = IsDarkTheme.isDarkTheme()
        val nodeType = node.nodeType
        icon = when (nodeType) {
            NodeTypeToolWindow.MODEL.type ->
                if (isDark) MyIcons.MODULE_DARK else MyIcons.MODULE
            NodeTypeToolWindow.PACKAGE.type ->
                if (isDark) MyIcons.PACKAGE_DARK else MyIcons.PACKAGE
            NodeTypeToolWindow.FILE.type, NodeTypeToolWindow.FILE_LAST.type ->
                if (isDark) MyIcons.FOLDER_DARK_LOGO else MyIcons.FOLDER_LOGO
            else -> null
        }

        // Add node name (without "Controller" suffix for files) and the grayed method count
        val displayName = when (nodeType) {
            // Only file nodes drop the suffix, e.g. "UserController" becomes "User"; a name of
            // exactly "Controller" shows as empty.
            NodeTypeToolWindow.FILE.type, NodeTypeToolWindow.FILE_LAST.type ->
                node.name.removeSuffix("Controller")
            else -> node.name
        }
        append("$displayName ")
        // Shown as e.g. "User (5)", with the count grayed.
        append("(" + node.methodCount + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    /**
     * Renders a method node with appropriate URL type icon (GET, POST, etc.)
     * 
     * @param node The method tree node to render
     */
    private fun renderMethodNode(node: TreeNodeToolWindow) {
        // Matches on the type field; a null or unknown urlType falls back to the GET icon.
        val urlType = HttpUrlType.values().firstOrNull { it.type == node.urlType }
        icon = urlType?.icon ?: HttpUrlType.GET.icon
        append(node.name)
    }


}
