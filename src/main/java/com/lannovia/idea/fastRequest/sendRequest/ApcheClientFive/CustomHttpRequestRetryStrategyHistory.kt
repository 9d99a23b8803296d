/*
 * Records an I/O failure of a request sent from history, as the non-history retry strategy does
 * for ordinary requests, and never retries. It needs the same "project" and "requestData" context
 * attributes. It uses treeNodeSendHistory instead of treeNodeSend, and checks the history status
 * rather than a cancel flag. It publishes on REQUEST_STATUS_HISTORY.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestHistoryTopicListener
import org.apache.hc.client5.http.impl.DefaultHttpRequestRetryStrategy
import org.apache.hc.core5.http.HttpRequest
import org.apache.hc.core5.http.protocol.HttpContext
import java.io.IOException

class CustomHttpRequestRetryStrategyHistory : DefaultHttpRequestRetryStrategy() {
    override fun retryRequest(request: HttpRequest?, exception: IOException?, execCount: Int, context: HttpContext?): Boolean {
        context?.let { ctx ->
            val requestData = ctx.getAttribute("requestData") as? RequestData
            val project = ctx.getAttribute("project") as? Project
            if (requestData != null && project != null) {
                handleFailedRequest(project, requestData, exception)
            }
        }
        // Always false: the failure is recorded once, and the client stops.
        return false
    }

    private fun handleFailedRequest(project: Project, requestData: RequestData, exception: IOException?) {
        /*历史状态为 0 时不保存响应数据并且删除该历史*/
        if (refreshThreadProject(project).getHistoryStatus() == 0) {
            refreshThreadProject(project).treeNodeSendHistory.remove(requestData.nodeId)
            return
        }

        // The body holds the exception message bytes, or null when there is no message.
        val response = ResponseData().apply {
            contentType = "Text"
            byte = exception?.message?.toByteArray()
        }

        // No cancel check happens here, so any existing history entry for the node is replaced by
        // a fresh END entry.
        refreshThreadProject(project).treeNodeSendHistory[requestData.nodeId] = TreeNodeSend(
            requestData.nodeId,
            requestData,
            response,
            CurrentType.END.type,
            null
        )

        // Unlike the non-history listener, acquireResponse here receives the node id.
        val topic = project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS_HISTORY) as SendRequestHistoryTopicListener
        topic.acquireResponse(requestData.nodeId)
        topic.saveCurrentHistory(requestData, response)
    }
}
