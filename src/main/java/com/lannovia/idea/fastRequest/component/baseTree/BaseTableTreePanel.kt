package com.lannovia.idea.fastRequest.component.baseTree

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dualView.TreeTableView
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.tree.TreeUtil
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.RequestConvertTreeNodeToolWindow
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JScrollPane
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/**
 * Abstract base class for tool window panels that display hierarchical data in a tree table.
 * 
 */
abstract class BaseTableTreePanel : SimpleToolWindowPanel(true, true), ControlTableTreeNode {

    /**
     * Injected after construction, so reading refreshThread before injection throws; the lazy
     * block then keeps that first project's thread for the panel's lifetime.
     */
    @Inject
    lateinit var project: Project

    // Main tree table view component
    private var treeTableView: TreeTableView? = null

    // Scroll pane container for the tree table
    private var jScrollPane: JScrollPane? = null

    // Splitter for additional UI components
    private var jBSplitter: JBSplitter? = null

    // Model for the tree table columns
    private var listTreeTableModelOnColumns: ListTreeTableModelOnColumns? = null

    /**
     * Refresh thread of the current project
     */
    val refreshThread: RefreshThread by lazy { refreshThreadProject(project) }

    /**
     * Initializes the tree table with root node and optional splitter
     * @param rooNode Root node of the tree
     * @param jBSplitter Optional splitter for UI layout
     * @return Initialized panel instance
     */
    fun initTableTree(rooNode: DefaultMutableTreeNode, jBSplitter: JBSplitter?): BaseTableTreePanel {
        this.jBSplitter = jBSplitter
        treeTableView = createTreeTableView(rooNode)

        val jScrollPane = JBScrollPane(treeTableView)
        jScrollPane.setEnabled(true)

        this.jScrollPane = jScrollPane
        this.setContent(jScrollPane)
        return this
    }

    /**
     * Creates and configures the tree table view component
     * @param rooNode Root node for the tree table
     * @return Configured TreeTableView instance
     */
    private fun createTreeTableView(rooNode: DefaultMutableTreeNode): TreeTableView {
        val tableColumnHeaders = getTableHeaders()
        this.listTreeTableModelOnColumns =
            ListTreeTableModelOnColumns(rooNode, tableColumnHeaders.toTypedArray())
        return TreeTableView(listTreeTableModelOnColumns).apply {
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
            setRootVisible(true)
            setTreeCellRenderer(TableTreeNodeCellRenderer())
            tableHeader.reorderingAllowed = false
            addMouseListener(TreeMouseListener())
        }
    }

    /**
     * Selects and scrolls to a specific node in the tree.
     * Expands the parent node and triggers the left mouse button action on the selected node.
     * 
     * @param node The tree node to select
     */
    fun selectNode(node: TableTreeNode) {
        SwingUtilities.invokeLater(Runnable {
            val treePath = TreePath(node.path)
            // Returns silently if initTableTree has not run yet. The steps must keep this order:
            // reload() fires a structure change that collapses expanded paths, so expanding has to
            // come after it, and getPathBounds returns null for rows hidden in a collapsed parent.
            // The node's parent must be a TableTreeNode; passing the root throws.
            val tree = treeTableView?.tree ?: return@Runnable
            // Reload the model to ensure UI is updated
            listTreeTableModelOnColumns?.reload()
            // Expand parent node to make selected node visible
            tree.expandPath(TreePath((node.parent as TableTreeNode).path))
            // Scroll to the node's bounds
            tree.getPathBounds(treePath)?.let { bound ->
                treeTableView?.scrollRectToVisible(bound)
            }

            // Selection is set before the callback so a subclass reading the tree selection sees
            // this node; the callback gets the node itself, as lastPathComponent.
            tree.selectionPath = treePath
            leftMouseButton(treePath.lastPathComponent)
        })
    }

    /**
     * Selects and scrolls to a specific node in the tree, and expands it.
     * 
     * @param node The tree node to select
     */
    fun selectNodeExpandCurrentNode(node: TableTreeNode) {
        // Unlike selectNode, this expands the node itself and never calls leftMouseButton.
        SwingUtilities.invokeLater(Runnable {
            val treePath = TreePath(node.path)
            val tree = treeTableView?.tree ?: return@Runnable
            // Reload the model to ensure UI is updated
            listTreeTableModelOnColumns?.reload()
            // Expand the node itself
            tree.expandPath(treePath)
            // Scroll to the node's bounds
            tree.getPathBounds(treePath)?.let { bound ->
                treeTableView?.scrollRectToVisible(bound)
            }

            tree.selectionPath = treePath
        })
    }

    /**
     * Updates the tree table with new data
     * @param rooNode New root node for the tree
     * @param jBSplitter Optional splitter for UI layout
     */
    fun updateTableTree(rooNode: TableTreeNode, jBSplitter: JBSplitter?) {
        // Builds a new model and view on every call, replacing the ones from initTableTree.
        // mergeSingleBranchNodes changes rooNode before the model wraps it, and the splitter is
        // only repainted, not stored.
        SwingUtilities.invokeLater(Runnable {
            RequestConvertTreeNodeToolWindow.mergeSingleBranchNodes(rooNode)
            treeTableView = createTreeTableView(rooNode as DefaultMutableTreeNode)
            val jbScrollPane = JBScrollPane(treeTableView)
            jbScrollPane.setEnabled(false)
            jScrollPane = jbScrollPane
            this.setContent(jScrollPane!!)
            jBSplitter?.firstComponent?.repaint()
        })
    }

    /**
     * Custom mouse listener for handling tree node interactions
     */
    private inner class TreeMouseListener : MouseAdapter() {
        /**
         * Handles mouse click events on tree nodes.
         * Supports left-click, double-click, right-click, and tree expand/collapse.
         * 
         * @param e Mouse event from the click
         */
        override fun mouseClicked(e: MouseEvent) {
            // Reads the selected row, not the clicked point; the table selects on press, before
            // the click fires. With no selection the index is -1, getPathForRow returns null and
            // the click is ignored.
            val selectionModel = treeTableView?.selectionModel ?: return
            val selectedRowIndex = selectionModel.minSelectionIndex
            val nodeData =
                treeTableView?.tree?.getPathForRow(selectedRowIndex)?.lastPathComponent ?: return

            when {
                SwingUtilities.isRightMouseButton(e) -> {
                    rightMouseButton(nodeData, e)
                }
                // Only a click count of exactly 2 lands here; the first click of the pair already
                // ran the single-click branch. Both callbacks then run, double-click first.
                SwingUtilities.isLeftMouseButton(e) && e.clickCount == 2 -> {
                    handleLeftDoubleClick(nodeData)
                    handleLeftClick(nodeData)
                }
                else -> {
                    handleLeftClick(nodeData)
                    handleTreeExpandCollapse(e)
                }
            }
        }

        /**
         * Toggles expand/collapse of the clicked row when the click lies right of the row's left edge
         * @param e Mouse event
         */
        private fun handleTreeExpandCollapse(e: MouseEvent) {
            // rowAtPoint gives -1 below the last row; getPathForRow(-1) is null, so nothing
            // toggles.
            val row = treeTableView?.rowAtPoint(e.point) ?: return
            val treePath = treeTableView?.tree?.getPathForRow(row) ?: return
            treeTableView?.tree?.let {
                val bounds = it.getRowBounds(row) ?: return
                // bounds.x is where the row's content starts after indentation, so clicks in the
                // indent area to its left do not toggle.
                if (e.x > bounds.x) {
                    if (it.isExpanded(treePath)) {
                        it.collapsePath(treePath)
                    } else {
                        it.expandPath(treePath)
                    }
                }
            }
        }
    }

    /**
     * Gets the tree table view component
     * @return Tree table view instance
     */
    val tableTree: TreeTableView get() {
        // Throws until initTableTree or a queued updateTableTree has built the view.
        return treeTableView!!
    }

    /**
     * Gets the column headers for the tree table
     * @return List of column headers
     */
    abstract fun getTableHeaders(): List<ColumnInfo<*, *>>

    /**
     * Called when an item is added to the tree
     * Override in subclasses to implement add functionality
     */
    override fun addRow() {}

    /**
     * Called when an item is removed from the tree
     * Override in subclasses to implement remove functionality
     */
    override fun removeRow() {}

    /**
     * Expands all nodes in the tree
     */
    override fun expandAllNodes() {
        treeTableView?.tree?.apply {
            // Selection is cleared before expanding, so no stale row stays selected.
            treeTable.tree.clearSelection()
            TreeUtil.expandAll(this)
        }
    }

    /**
     * Collapses all nodes in the tree
     */
    override fun collapseRow() {
        treeTableView?.tree?.apply {
            clearSelection()
            TreeUtil.collapseAll(this, 0)
        }
    }

    /**
     * Callback for double left mouse button click on tree node
     * Override in subclasses to implement custom behavior
     *  
     * @param data The tree node data that was double-clicked
     */
    open fun leftMouseButtonTwice(data: Any) {}

    /**
     * Callback for single left mouse button click on tree node
     * Override in subclasses to implement custom behavior
     *  
     * @param data The tree node data that was clicked
     */
    open fun leftMouseButton(data: Any) {}

    /**
     * Callback for right mouse button click on tree node
     * Override in subclasses to implement custom behavior
     *  
     * @param data The tree node data that was clicked
     * @param e Mouse event from the click
     */
    open fun rightMouseButton(data: Any, e: MouseEvent) {}

    /**
     * Handles double left click by calling appropriate callback
     *  
     * @param data The tree node data that was double-clicked
     */
    private fun handleLeftDoubleClick(data: Any) {
        leftMouseButtonTwice(data)
    }

    /**
     * Handles left click by calling appropriate callback
     *  
     * @param data The tree node data that was clicked
     */
    private fun handleLeftClick(data: Any) {
        leftMouseButton(data)
    }
}
