/*
 * Records each completed request's response into the project's send history as an Apache
 * HttpClient 5 response handler. The HttpContext given at construction must carry a "project"
 * Project and a "requestData" RequestData; handleResponse takes both from it and passes them to
 * handleResponseData. handleResponseData reads the response into a ResponseData and marks the
 * matching TreeNodeSend as ended with its elapsed time. It then publishes the result on the
 * REQUEST_STATUS_HISTORY message bus topic. The handler's String result is empty in every case, so
 * callers learn the outcome only through the history and the bus.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.CurrentType
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import org.apache.hc.core5.http.ClassicHttpResponse
import org.apache.hc.core5.http.ContentType
import org.apache.hc.core5.http.io.HttpClientResponseHandler
import org.apache.hc.core5.http.protocol.HttpContext

class CustomResponseHandlerHistory(private val context: HttpContext) : HttpClientResponseHandler<String> {

    override fun handleResponse(response: ClassicHttpResponse?): String {
        // Any exception from reading the body, parsing headers or publishing is printed and
        // swallowed, so the caller never sees a failure and still gets "".
        return runCatching{
            // A null response, or an attribute that is missing or of the wrong type, fails the
            // safe casts and skips recording without any error.
            response?.let { resp ->
                (context.getAttribute("project") as? Project)?.let { project ->
                    (context.getAttribute("requestData") as? RequestData)?.let { requestData ->
                        handleResponseData(resp, project, requestData)
                    }
                }
            }
            ""
        }
            .onFailure { e->
            e.printStackTrace()
        }
            .getOrDefault("")
    }

    private fun handleResponseData(response: ClassicHttpResponse, project: Project, requestData: RequestData) {
        // 是否已关闭历史记录
        if (refreshThreadProject(project).getHistoryStatus() == 0) {
            // With history turned off, the node's pending entry is dropped and nothing is read or
            // published for this response.
            refreshThreadProject(project).treeNodeSendHistory.remove(requestData.nodeId)
            return
        }
        // The body is consumed here, before the history entry is looked up.
        val res = createResponseData(response)
        val send: TreeNodeSend? = refreshThreadProject(project).treeNodeSendHistory[requestData.nodeId]
        // With no history entry for this node, the response is still published, but its time stays
        // unset.
        if (send != null) {
            send.responseData = res
            send.currentType = CurrentType.END.type
            send.startTime?.let {
                // Elapsed wall time in milliseconds as a string: a start of 1000 and a current
                // time of 1250 give "250".
                res.time = (System.currentTimeMillis() - it).toString()
            }
        }
        val publisher = project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS_HISTORY)
        // syncPublisher delivers both messages to the topic's subscribers on this thread, in this
        // order, before the handler returns.
        publisher.acquireResponse(requestData.nodeId)
        publisher.saveCurrentHistory(requestData, res)
    }

    private fun createResponseData(response: ClassicHttpResponse): ResponseData {
        return ResponseData().apply {
            val pair = handlerResponse(response)
            val contentType = pair.first
            val byteArray = pair.second
            this.contentType = contentType
            this.byte = byteArray
            this.code = response.code.toString()
            this.size = byteArray.size.toString()
            // A cookie or header parse failure leaves that field null instead of losing the whole
            // response record.
            this.cookies = runCatching { handlerResponseCookie(response) }.getOrNull()
            this.headers = runCatching { handlerResponseHeader(response) }.getOrNull()
        }
    }

    private fun handlerResponse(response: ClassicHttpResponse): Pair<String, ByteArray> {
        // The whole body is read into memory before the type is checked.
        // HEAD and 204 responses have no entity: an empty body.
        val byteArray = response.entity?.content?.readBytes() ?: ByteArray(0)
        // 根据内容的Content-Type些头判断
        val contentType = response.entity?.contentType ?: return "Text" to byteArray
        // The parse keeps only the MIME type, so "application/json; charset=UTF-8" becomes
        // "application/json" and maps to "JSON".
        val contentTypeParsed = ContentType.parse(contentType).mimeType
        val contentTypeMapping = mapOf(
            ContentType.APPLICATION_JSON.mimeType to "JSON",
            ContentType.APPLICATION_XML.mimeType to "XML",
            ContentType.TEXT_HTML.mimeType to "HTML",
            ContentType.APPLICATION_OCTET_STREAM.mimeType to "File",
            ContentType.APPLICATION_PDF.mimeType to "File_PDF",
            ContentType.IMAGE_BMP.mimeType to "File_BMP",
            ContentType.IMAGE_GIF.mimeType to "File_GIF",
            ContentType.IMAGE_JPEG.mimeType to "File_JPEG",
            ContentType.IMAGE_PNG.mimeType to "File_PNG",
            ContentType.IMAGE_SVG.mimeType to "File_SVG",
            ContentType.IMAGE_TIFF.mimeType to "File_TIFF",
            ContentType.IMAGE_WEBP.mimeType to "File_WEBP",
            ContentType.TEXT_XML.mimeType to "XML",
        )
        // Any type not in the map, such as text/plain, is labelled "Text".
        return when (contentTypeParsed) {
            in contentTypeMapping -> contentTypeMapping[contentTypeParsed]!! to byteArray
            else -> "Text" to byteArray
        }
    }
}
