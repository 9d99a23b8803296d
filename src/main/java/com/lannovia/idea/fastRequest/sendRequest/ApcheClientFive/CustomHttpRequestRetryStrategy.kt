/*
 * Records an I/O failure of a sent request as a finished response instead of retrying it.
 * retryRequest reads the RequestData and Project that the caller must have stored under the
 * "requestData" and "project" context attributes, and records nothing unless both are present.
 * handleFailedRequest then either drops a cancelled node or stores an END entry in treeNodeSend
 * whose body is the exception message. Finally it notifies REQUEST_STATUS listeners.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestTopicListener
import org.apache.hc.client5.http.impl.DefaultHttpRequestRetryStrategy
import org.apache.hc.core5.http.HttpRequest
import org.apache.hc.core5.http.protocol.HttpContext
import java.io.IOException

class CustomHttpRequestRetryStrategy : DefaultHttpRequestRetryStrategy() {
    /**
     * Returns false on every path, so the client makes no further attempt; the method serves only
     * as a hook that reports the failure.
     */
    override fun retryRequest(request: HttpRequest?, exception: IOException?, execCount: Int, context: HttpContext?): Boolean {
        context?.let { ctx ->
            val requestData = ctx.getAttribute("requestData") as? RequestData
            val project = ctx.getAttribute("project") as? Project
            if (requestData != null && project != null) {
                handleFailedRequest(project, requestData, exception)
            }
        }
        return false
    }

    private fun handleFailedRequest(project: Project, requestData: RequestData, exception: IOException?) {
        val common = refreshThreadProject(project)
        val treeNodeSend = common.treeNodeSend

        val currentNode = treeNodeSend[requestData.nodeId]
        // A node already marked CANCEL is dropped, and no listener is notified.
        if (currentNode?.currentType == CurrentType.CANCEL.type) {
            treeNodeSend.remove(requestData.nodeId)
            return
        }

        // The body is the exception message as bytes, or null if the exception or its message is
        // null.
        val response = ResponseData().apply {
            contentType = "Text"
            byte = exception?.message?.toByteArray()
        }

        // A new entry replaces any existing one for this node id, so nothing from the old entry is
        // kept.
        treeNodeSend[requestData.nodeId] = TreeNodeSend(
            requestData.nodeId,
            requestData,
            response,
            CurrentType.END.type,
            null
        )

        // syncPublisher calls listeners on this thread, and acquireResponse runs before the failed
        // response is saved to history.
        val topic = project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS) as SendRequestTopicListener
        topic.acquireResponse()
        topic.saveCurrentHistory(requestData, response)
    }
}
