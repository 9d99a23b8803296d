/*
 * Base for tool window panels that show a JTree built from a root node and pass mouse clicks on
 * tree nodes to overridable callbacks. Callers run initTree, which installs the tree model and
 * lets parentBuildTree attach the click listeners. It then wraps the tree in a scroll pane inside
 * a BorderLayout panel and calls buildTree for subclass setup before making that panel the window
 * content. Subclasses override leftMouseButton, rightMouseButton and leftMouseButtonTwice to react
 * to the node object under the cursor, and the expand and collapse actions clear the selection
 * first.
 */
package com.lannovia.idea.fastRequest.component.baseTree

import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.tree.TreeUtil

import java.awt.BorderLayout
import java.awt.event.MouseEvent
import java.awt.event.MouseAdapter

import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

abstract class BaseJTreePanel : SimpleToolWindowPanel(true, true), ControlTableTreeNode {

    /**
     * Filled by Guice injection; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var project: Project

    var jTree = JTree()
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var jPanel: JPanel? = null
    private var jsp: JBScrollPane? = null
    private var jBSplitter: JBSplitter? = null
    private var defaultMutableTreeNode: DefaultMutableTreeNode? = null
    /**
     * Returns this so that construction and initialisation can be chained.
     */
    fun initTree(
        rooNode: DefaultMutableTreeNode,
        jBSplitter: JBSplitter?
    ): BaseJTreePanel {
        this.jBSplitter = jBSplitter
        this.defaultMutableTreeNode = rooNode
        jTree.model = DefaultTreeModel(rooNode)
        parentBuildTree(rooNode, jTree)
        jsp = JBScrollPane(jTree).apply {
            isEnabled = false
        }

        jPanel = JPanel(BorderLayout()).apply {
            add(jsp!!, BorderLayout.CENTER)
        }

        buildTree(rooNode, jTree)
        setContent(jPanel!!)

        return this
    }

    open fun buildTree(rooNode: DefaultMutableTreeNode, jTree: JTree) {
    }


    //注册树节点鼠标事件
    open fun parentBuildTree(rooNode: DefaultMutableTreeNode, jTree: JTree) {
        jTree.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // A click outside any row gives a null path and is ignored; otherwise the
                    // callback receives the node object at the end of the path.
                    val path = jTree.getPathForLocation(e.x, e.y)
                    if (path != null) {
                        rightMouseButton(path.lastPathComponent, e)
                    }
                }
                if (SwingUtilities.isLeftMouseButton(e)) {
                    val path = jTree.getPathForLocation(e.x, e.y)
                    if (path != null) {
                        leftMouseButton(path.lastPathComponent)
                    }
                }
            }
        })
        // Runs alongside the first listener, so each click of a left double click also reaches
        // leftMouseButton. Only clickCount is checked here, not the button, so a right double
        // click fires leftMouseButtonTwice as well.
        jTree.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                if (e.clickCount == 2) {
                    val path = jTree.getPathForLocation(e.x, e.y)
                    if (path != null) {
                        leftMouseButtonTwice(path.lastPathComponent)
                    }
                }
            }
        })
    }

    //双击树节点回调
    open fun leftMouseButtonTwice(data: Any) {
    }

    //左键树节点回调
    open fun leftMouseButton(data: Any) {
    }

    //右键树节点回调
    open fun rightMouseButton(data: Any, e: MouseEvent) {
    }

    /**
     * Returns the root passed to initTree, or null before initTree has run.
     */
    fun getModel(): DefaultMutableTreeNode? {
        return defaultMutableTreeNode
    }

    override fun addRow() {
        TODO("Not yet implemented")
    }

    override fun removeRow() {
        TODO("Not yet implemented")
    }

    override fun expandAllNodes() {
        jTree.clearSelection()
        TreeUtil.expandAll(jTree)
    }

    override fun collapseRow() {
        jTree.clearSelection()
        TreeUtil.collapseAll(jTree, 0)
    }
}
