/*
 * Models one node of the request tree, carrying its ids, display name, request path and method,
 * node type, parent id, stored request data and PSI references, and is wrapped in a TableTreeNode
 * to be shown. Parents are linked through parentId, not object references. The companion builds
 * two root nodes that differ only in their localized label.
 */
package com.lannovia.idea.fastRequest.data.request

import com.api.helper.MyBundle
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import java.io.Serializable

/**
 * 树结构的模型
 */
data class TreeNodeToolWindow(

    //节点id
    var nodeId:String,

    //节点id按顺序转换
    var nodeIdConvert:String,

    //分享时候的id
    var skipId:String,

    //节点名称
    var name:String,

    //请求路径
    var url:String?,

    //请求方式
    var urlType:String?,

    //节点类型
    var nodeType:String,

    //与请求挂钩的id
    var requestIdMap:String?,

    //基础存储数据
    var requestData: RequestData?,

    //父节点id
    var parentId:String?,

    //当前节点路径
    var currentPath:String,

    //PsiMethod
    var psiMethod: PsiMethod?,

    //PsiClass
    var psiClass: PsiClass?,

    //完整版接口的存储字段
    var interfaceDetailedData:String?,

    //模块名称
    var moduleName:String?,

    //接口排序
    var methodSort:String?,

    //接口顺序id 默认为0
    var methodCount:Int = 0

) : Serializable {

    /**
     * Returns only the name, so anything that prints the node shows just that label.
     */
    override fun toString(): String {
        return name
    }

    companion object {

        /**
         * Fixes the serialized version at 1, so Java deserialization accepts stored data only
         * while this value matches.
         */
        private const val serialVersionUID = 1L

        /**
         * 默认的根节点
         */
        val emptyTreeNodeToolWindow:TableTreeNode get() {
            // A getter, so each read builds a new node: ids and currentPath are "0", type is ROOT,
            // methodCount keeps its default 0, and the rest are null.
            return TableTreeNode(TreeNodeToolWindow("0", "0", "0",
                MyBundle.message("app.setting.RequestExportAction.rootNode"), null, null,
                NodeTypeToolWindow.ROOT.type, null, null, null, "0", null, null, null, null, null))
        }

        /**
         * 出错时的根节点
         */
        val errorTreeNodeToolWindow:TableTreeNode get() {
            // Same shape as the default root; only the bundle key for the label differs.
            return TableTreeNode(TreeNodeToolWindow("0", "0", "0",
                MyBundle.message("app.setting.RequestExportAction.errorRootNode"), null, null,
                NodeTypeToolWindow.ROOT.type, null, null, null, "0", null, null, null, null, null))
        }

    }

}
