/*
 * Converts between the server's nested map of TreeNode objects and a Swing DefaultMutableTreeNode
 * tree. The map is fetched after the stored URL and token pass verification. It is then turned
 * into a tree under a hidden root whose nodes hold childless deep copies. Later, the edited tree
 * is turned back into a map by writing each node's children into its user object. A key-based
 * search finds the matching node within a tree.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle
import com.google.gson.Gson
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.settings.SettingBinder

import javax.swing.tree.DefaultMutableTreeNode

/**
 *
 * note 构造家谱树
 *
 */
class MakeJTreeNode
/**
 *
 * note 构造构造方法
 *
 * @param settingBinder setting参数
 * @param myProject 项目
 *
 */
(val settingBinder: SettingBinder, var myProject: Project) {
    /**
     *
     * note 生成jTree树结构
     *
     * @param treeNodes jTree树
     *
     */
    fun makeTreeNode(treeNodes: Map<String, TreeNode>): DefaultMutableTreeNode {
        // The root holds a placeholder TEAM node that is never read back; reverseConstruction
        // starts from the root's children.
        val hiddenRootNode = DefaultMutableTreeNode(
            TreeNode("Root", "0", null, null, null, null, null, null, NodeType.TEAM, "Root", null)
        )
        treeNodes.keys.forEach {
            hiddenRootNode.add(createTree(treeNodes[it]!!))
        }
        return hiddenRootNode
    }

    /**
     *
     * note 构建树
     *
     * @return 树列表
     */
    fun refreshTree(): MutableMap<String, TreeNode>? {
        val url = settingBinder.read().copy().apiServer
        val token = settingBinder.read().copy().apiAccessToken
        // A blank URL or a null token returns null without any balloon.
        if (url.isNotBlank() && token != null) {
            val res = VerifyRequest().verify(url, token)
            if (AccountRes.SUCCESS == res.first) {
                return res.second as MutableMap<String, TreeNode>
            }
            //提示：校验异常，请关闭弹窗并检查url和密钥是否有误
            AccountStickyBalloon.showBalloon(myProject, MyBundle.message("ideaPlugin.name"), NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc)
        }
        // Null means either missing settings or failed verification; only the failure case shows a
        // balloon.
        return null
    }


    /**
     *
     * note 生成jTree树结构
     * @param treeNode 树结构
     *
     */
    fun createTree(treeNode: TreeNode): DefaultMutableTreeNode {
        val node = DefaultMutableTreeNode()
        // Children are built first, so the recursion goes as deep as the input tree.
        if (flagHaveSon(treeNode)) {
            treeNode.children?.keys?.forEach { otherKey ->
                treeNode.children?.get(otherKey)?.let { son ->
                    node.add(createTree(son))
                }
            }
        }
        val gson = Gson()
        // The Gson round trip deep-copies the node, so clearing children below leaves the caller's
        // map intact; from here on, the hierarchy lives only in the Swing nodes.
        val copyNode = gson.fromJson(gson.toJson(treeNode), TreeNode::class.java)
        copyNode.children?.clear()
        node.userObject = copyNode
        return node
    }

    /**
     *
     * note 判断是否有子类
     *
     * @param treeNode treeNode节点
     */
    private fun flagHaveSon(treeNode: TreeNode) = treeNode.children != null && treeNode.children!!.isNotEmpty()

    /**
     *
     * note 逆推结构
     *
     * @param root 节点
     *
     */
    fun reverseConstruction(root: DefaultMutableTreeNode): MutableMap<String, TreeNode>? {
        val mutableMapOf = mutableMapOf<String, TreeNode>()
        val children = root.children()
        while (children.hasMoreElements()) {
            val o = children.nextElement() as DefaultMutableTreeNode
            val buildTreeNodeInfo = buildTreeNodeInfo(o)
            // Keys become map keys, so when siblings share a key the later one silently replaces
            // the earlier one.
            mutableMapOf[buildTreeNodeInfo.key] = buildTreeNodeInfo
        }
        return mutableMapOf
    }

    /**
     *
     * note 嵌套构造树属性信息
     *
     * @param node 节点
     *
     */
    private fun buildTreeNodeInfo(node: DefaultMutableTreeNode): TreeNode {
        // Mutates the user object already held by the Swing node, so the returned map shares
        // objects with the tree. A user object that is not a TreeNode throws ClassCastException.
        val nodeT = node.userObject as TreeNode
        val childrenInfo = mutableMapOf<String, TreeNode>()
        val childCount = node.childCount
        for (i in 0 until childCount) {
            val childAt = node.getChildAt(i) as DefaultMutableTreeNode
            val childInfo = buildTreeNodeInfo(childAt)
            childrenInfo[childInfo.key] = childInfo
        }
        nodeT.children = childrenInfo
        return nodeT
    }

    /**
     * note 查找完整路径
     *
     * @param oldNode 原点
     * @param newNode 底层节点
     *
     */
    fun acquireFullPath(oldNode: DefaultMutableTreeNode, newNode: DefaultMutableTreeNode): DefaultMutableTreeNode? {
        //查找相同的节点并返回该节点
        if (flagSameNode(oldNode, newNode)) {
            return newNode
        }
        // Depth-first search that returns the first node in newNode's subtree, newNode included,
        // whose key equals oldNode's key; it returns null if none matches.
        val children = newNode.children()
        while (children.hasMoreElements()) {
            val nextElement = children.nextElement() as DefaultMutableTreeNode
            val node: DefaultMutableTreeNode? = acquireFullPath(oldNode, nextElement)
            if (node != null) {
                return node
            }
        }
        return null
    }

    /**
     *
     * note 相同节点的判别
     *
     * @param oldNode 旧节点
     * @param newNode 新节点
     *
     */
    fun flagSameNode(oldNode: DefaultMutableTreeNode, newNode: DefaultMutableTreeNode): Boolean {
        val old = oldNode.userObject as TreeNode
        val newO = newNode.userObject as TreeNode
        // Nodes count as the same when their keys match; other fields are ignored.
        return old.key == newO.key
    }

}
