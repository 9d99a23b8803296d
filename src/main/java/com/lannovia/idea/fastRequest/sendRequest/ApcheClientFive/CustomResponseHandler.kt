/*
 * Turns a received HTTP response into a ResponseData and passes it on through shared plugin state
 * and listeners, rather than through the return value. handleResponse needs the "project" and
 * "requestData" context attributes and does nothing without them. It builds the data, then drops a
 * cancelled node or stores the data on the existing treeNodeSend entry, and publishes on
 * REQUEST_STATUS. Any exception is printed and swallowed, and the method always returns an empty
 * string.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestTopicListener
import org.apache.hc.core5.http.ClassicHttpResponse
import org.apache.hc.core5.http.ContentType
import org.apache.hc.core5.http.io.HttpClientResponseHandler
import org.apache.hc.core5.http.protocol.HttpContext

class CustomResponseHandler(private val context: HttpContext) : HttpClientResponseHandler<String> {

    override fun handleResponse(response: ClassicHttpResponse?): String {
        runCatching {
            response?.let {
                val project = context.getAttribute("project") as? Project
                val requestData = context.getAttribute("requestData") as? RequestData
                if (project != null && requestData != null) {
                    handleResponseData(response, project, requestData)
                }
            }
        }.onFailure { e ->
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The body is read before the cancel check, so it is consumed even when the node turns out to
     * be cancelled.
     */
    private fun handleResponseData(response: ClassicHttpResponse, project: Project, requestData: RequestData) {
        val res = createResponseData(response)

        val currentTreeNodeSend = refreshThreadProject(project).treeNodeSend[requestData.nodeId]
        if (currentTreeNodeSend?.currentType == CurrentType.CANCEL.type) {
            refreshThreadProject(project).treeNodeSend.remove(requestData.nodeId)
            return
        }
        // Updates the existing entry in place. If there is no entry for nodeId, nothing is stored,
        // but listeners are still notified below. Time is elapsed milliseconds: for example, a
        // startTime of 1000 and a current time of 1250 give "250".
        refreshThreadProject(project).treeNodeSend[requestData.nodeId]?.let { node ->
            node.responseData = res
            node.currentType = CurrentType.END.type
            node.startTime?.let { startTime ->
                res.time = (System.currentTimeMillis() - startTime).toString()
            }
        }

        // The listener calls happen synchronously on this thread, with acquireResponse running
        // before saveCurrentHistory.
        val topic = project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS) as SendRequestTopicListener
        topic.acquireResponse()
        topic.saveCurrentHistory(requestData, res)
    }

    private fun createResponseData(response: ClassicHttpResponse): ResponseData {
        return ResponseData().apply {
            val (contentType, byte) = handlerResponse(response)
            this.contentType = contentType
            this.byte = byte
            this.code = response.code.toString()
            // Byte count as text, e.g. a 1024-byte body gives "1024".
            this.size = byte?.size?.toString()
            // If reading cookies or headers fails, only that field is left null, and the rest of
            // the response is kept.
            this.cookies = runCatching { handlerResponseCookie(response) }.getOrNull()
            this.headers = runCatching { handlerResponseHeader(response) }.getOrNull()
        }
    }

    private fun handlerResponse(response: ClassicHttpResponse): Pair<String, ByteArray?> {
        // HEAD and 204 responses have no entity: an empty body.
        val byte = response.entity?.content?.readBytes() ?: ByteArray(0)
        val contentType = response.entity?.contentType ?: return "Text" to byte
        // parse drops parameters, so "application/json; charset=UTF-8" has the mime type
        // "application/json" and maps to "JSON"; any type not listed falls back to "Text".
        return when (ContentType.parse(contentType).mimeType) {
            ContentType.APPLICATION_JSON.mimeType -> "JSON" to byte
            ContentType.APPLICATION_XML.mimeType,
            ContentType.TEXT_XML.mimeType -> "XML" to byte
            ContentType.TEXT_HTML.mimeType -> "HTML" to byte
            ContentType.APPLICATION_OCTET_STREAM.mimeType -> "File" to byte
            ContentType.APPLICATION_PDF.mimeType -> "File_PDF" to byte
            ContentType.IMAGE_BMP.mimeType -> "File_BMP" to byte
            ContentType.IMAGE_GIF.mimeType -> "File_GIF" to byte
            ContentType.IMAGE_JPEG.mimeType -> "File_JPEG" to byte
            ContentType.IMAGE_PNG.mimeType -> "File_PNG" to byte
            ContentType.IMAGE_SVG.mimeType -> "File_SVG" to byte
            ContentType.IMAGE_TIFF.mimeType -> "File_TIFF" to byte
            ContentType.IMAGE_WEBP.mimeType -> "File_WEBP" to byte
            else -> "Text" to byte
        }
    }
}
