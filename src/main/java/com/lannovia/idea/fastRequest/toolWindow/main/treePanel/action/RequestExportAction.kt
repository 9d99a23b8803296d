package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.export.export.TreeExporter
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.RequestConvertTreeNodeToolWindow
import com.lannovia.idea.plugin.actions.ApiExportAction
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.condition.markAsTree
import com.lannovia.intellij.context.ActionContext

/**
 * Refreshes the API tree from the selected directories: the tree goes to the refresh state as
 * "data" (shown) and "list" (saved), announced on METHOD_STATUS. A cancelled refresh publishes
 * nothing more.
 */
class RequestExportAction(private val project: Project) : ApiExportAction("") {

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        // Published before super hands the work to a pooled thread, so the start status comes
        // before any tree update.
        project.messageBus.syncPublisher(MessageTopic.METHOD_STATUS).startGetMethod()
        super.actionPerformed(anActionEvent)
    }

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        builder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        builder.markAsTree()
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        val refreshThread = refreshThreadProject(this.project)
        val publisher = this.project.messageBus.syncPublisher(MessageTopic.METHOD_STATUS)
        try {
            val requests = actionContext.instance(TreeExporter::class).exportToolWindow(this.project)
            // A value of 1 marks the refresh as cancelled. Returning here skips the tree, the
            // finish notice and endGetMethod alike.
            if (refreshThread.getCurrentTree() == 1) {
                return
            }
            val root = RequestConvertTreeNodeToolWindow.convert(requests, this.project)
            // Counts are set on root before the list is flattened and copied from it.
            RequestConvertTreeNodeToolWindow.countNodesUnderEachMethod(root)
            // The shown tree is merged on the EDT while the list is saved in the background, so
            // the list holds copies of the nodes.
            val list = RequestConvertTreeNodeToolWindow.nodeByList(root).map { it.copy() }
            refreshThread.treeNodeProject["data"] = root
            refreshThread.treeNodeProject["list"] = list
            publisher.updateTreeNode()
            publisher.finishTreeNodeData()
        } catch (e: Exception) {
            // An exception skips the tree update, but endGetMethod below still runs.
            e.printStackTrace()
        }
        // After finishTreeNodeData's own invokeLater, so the button ends on its default text.
        ApplicationManager.getApplication().invokeLater { publisher.endGetMethod() }
    }
}
