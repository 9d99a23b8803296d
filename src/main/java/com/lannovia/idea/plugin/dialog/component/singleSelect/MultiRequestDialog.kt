/*
 * Shows a dialog with a searchable checkbox tree of API methods, grouped by source class, and a
 * combo box for choosing an export channel. The tree is built once from the given doc wrappers: a
 * root node, one node per class, and one method node per wrapper whose doc data is a Request. Each
 * edit in the search field passes the lowercased text to FilteredTreeModel, which reloads and
 * hides non-matching nodes, and then the whole tree is expanded. getSelectedNodes walks the full
 * node tree, whether or not a filter is active, and returns the checked methods' wrappers with the
 * chosen channel.
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

import com.api.helper.MyBundle
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.CheckboxTree
import com.intellij.ui.SearchTextField
import com.intellij.util.ui.tree.TreeUtil
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.idea.psi.PsiResource
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeModel
import javax.swing.tree.TreeNode

class MultiRequestDialog(val docWrappers: List<SuvApiExporter.DocWrapper>) : DialogWrapper(true) {
    private val rootPanel = JPanel(BorderLayout())

    private val searchTextField = SearchTextField()
    /**
     * Each exporter channel is cast to ApiExporterWrapper, so a channel of another type throws
     * ClassCastException while the dialog is being built.
     */
    private val comboBox = JComboBox(
        SuvApiExporter.EXPORTER_CHANNELS.map { it as SuvApiExporter.ApiExporterWrapper }.toTypedArray()
    )

    private var filteredModel: FilteredTreeModel? = null

    init {
        title = MyBundle.message("ideaPlugin.name")
        initComponents()
        // init() comes last because DialogWrapper builds its content from createCenterPanel, so
        // rootPanel must already hold the tree and the combo box.
        init()
    }

    private fun initComponents() {
        val bodyPanel = JPanel(BorderLayout())
        bodyPanel.add(searchTextField, BorderLayout.NORTH)
        val root = createTreeNodes()

        // The filtered model shares the same node objects as root, so a check mark set on a node
        // stays on it while a filter hides the node and shows it again.
        filteredModel = FilteredTreeModel(DefaultTreeModel(root))
        val tree = CheckboxTree(ComboBoxCellRendererRealize(), root)
        // Replacing the model after construction makes the tree read every child through the
        // filter.
        tree.model = filteredModel
        tree.isRootVisible = true

        searchTextField.addDocumentListener(createDocumentListener(tree))
        val scrollPane = JScrollPane(tree)
        scrollPane.isEnabled = false
        bodyPanel.add(scrollPane, BorderLayout.CENTER)

        comboBox.preferredSize = Dimension(100, comboBox.preferredSize.height)
        this.rootPanel.add(bodyPanel, BorderLayout.CENTER)
        this.rootPanel.add(comboBox, BorderLayout.NORTH)

        setSize(500, 500)
    }

    private fun createTreeNodes(): ComboBoxTreeNode {
        // Wrappers whose resource is not a PsiResource all share the null key and end up under one
        // file node with an empty name.
        val groupedDocs = this.docWrappers.groupBy { (it.resource as? PsiResource)?.resourceClass() }
        val root = ComboBoxTreeNode(MultiRequestData("endpoint", "file"))
        for ((file, docs) in groupedDocs) {
            val fileName = file?.name ?: ""
            val fileNode = ComboBoxTreeNode(MultiRequestData(fileName, "file", null, null, docs.size.toString()))
            for (doc in docs) {
                // Only Request data yields a method node; any other wrapper is skipped without a
                // node.
                val request = doc.docData as? Request ?: continue
                val methodName = doc.name ?: ""
                val childNode = ComboBoxTreeNode(
                    MultiRequestData(
                        methodName,
                        "method",
                        request.method,
                        docWrapper = doc
                    )
                )
                fileNode.add(childNode)
            }
            root.add(fileNode)
        }
        return root
    }

    private fun createDocumentListener(tree: CheckboxTree): DocumentListener {
        return object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent?) {
                filterTree()
            }

            override fun removeUpdate(e: DocumentEvent?) {
                filterTree()
            }

            override fun changedUpdate(e: DocumentEvent?) {
                filterTree()
            }

            private fun filterTree() {
                // Filtering runs on every document change, and reload resets expansion, so
                // expanding all afterwards lets file nodes show their matching methods.
                val filterText = searchTextField.text.lowercase()
                filteredModel?.setFilter(filterText)
                TreeUtil.expandAll(tree)
            }
        }
    }

    override fun createCenterPanel(): JComponent {
        return rootPanel
    }

    override fun doOKAction() {
        super.doOKAction()
    }

    fun getSelectedNodes(): Pair<List<SuvApiExporter.DocWrapper>, Any?> {
        val selectedNodes = mutableListOf<ComboBoxTreeNode>()
        // Without a model, the channel is still returned, paired with an empty list.
        val root = filteredModel?.root as? ComboBoxTreeNode ?: return Pair(emptyList(), comboBox.selectedItem)
        // The walk follows each node's own children rather than the filtered model, so checked
        // methods hidden by the current search are still returned.
        collectSelectedNodes(root, selectedNodes)
        // The !! holds because every method node is built with its wrapper.
        return Pair(selectedNodes.map { it.multiRequestData.docWrapper!! }, comboBox.selectedItem)
    }

    private fun collectSelectedNodes(node: ComboBoxTreeNode, selectedNodes: MutableList<ComboBoxTreeNode>) {
        // Root and file nodes are never returned themselves, even when checked.
        if (node.isChecked && node.multiRequestData.nodeType == "method") {
            selectedNodes.add(node)
        }
        for (i in 0 until node.childCount) {
            collectSelectedNodes(node.getChildAt(i) as ComboBoxTreeNode, selectedNodes)
        }
    }

    class FilteredTreeModel(originalModel: TreeModel) : DefaultTreeModel(originalModel.root as ComboBoxTreeNode) {
        private var filterText: String = ""

        fun setFilter(filterText: String) {
            this.filterText = filterText.lowercase()
            reload()
        }

        /**
         * Only children are tested, so the root stays visible even when nothing matches.
         */
        override fun getChildCount(parent: Any?): Int {
            if (filterText.isEmpty()) return super.getChildCount(parent)
            // For example, the filter "user" under a file whose methods are getUser and listOrders
            // gives a child count of 1.
            return (0 until super.getChildCount(parent)).count {
                isMatch(super.getChild(parent, it) as ComboBoxTreeNode)
            }
        }

        override fun getChild(parent: Any?, index: Int): Any? {
            if (filterText.isEmpty()) return super.getChild(parent, index)
            var i = 0
            for (j in 0 until super.getChildCount(parent)) {
                val child = super.getChild(parent, j) as ComboBoxTreeNode
                if (isMatch(child)) {
                    if (i == index) return child
                    i++
                }
            }
            // An index past the last matching child yields null.
            return null
        }

        // Counts only matching siblings, so the index agrees with getChild.
        override fun getIndexOfChild(parent: Any?, child: Any?): Int {
            if (filterText.isEmpty()) return super.getIndexOfChild(parent, child)
            // The result is -1 when the child is hidden by the filter or is not a child of parent.
            return (0 until super.getChildCount(parent)).map { super.getChild(parent, it) }
                .filter { isMatch(it as ComboBoxTreeNode) }.indexOf(child)
        }

        // Change events carry the filtered indexes of the matching children only.
        override fun nodesChanged(node: TreeNode?, childIndices: IntArray?) {
            // Without a filter, or with missing arguments, raw indexes already match what the tree
            // shows.
            if (filterText.isEmpty() || node == null || childIndices == null) return super.nodesChanged(node, childIndices)
            val children = childIndices.map { node.getChildAt(it) }.filter { isMatch(it as ComboBoxTreeNode) }
            if (children.isNotEmpty()) fireTreeNodesChanged(
                this, getPathToRoot(node), children.map { getIndexOfChild(node, it) }.toIntArray(), children.toTypedArray()
            )
        }

        // a node matches when its own name or any descendant's name contains the filter text
        private fun isMatch(node: ComboBoxTreeNode): Boolean {
            val nodeData = node.userObject as MultiRequestData
            if (nodeData.name.lowercase().contains(filterText)) return true
            // The super calls read unfiltered children, so a file whose name misses the text still
            // shows when one of its methods matches.
            return (0 until super.getChildCount(node)).any {
                isMatch(super.getChild(node, it) as ComboBoxTreeNode)
            }
        }
    }

}
