package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config

import javax.swing.tree.DefaultMutableTreeNode

/**
 * JTreeNode
 *
 * @property node JTreeNodeData
 */
class JTreeNode(val node: JTreeNodeData) : DefaultMutableTreeNode(node)
