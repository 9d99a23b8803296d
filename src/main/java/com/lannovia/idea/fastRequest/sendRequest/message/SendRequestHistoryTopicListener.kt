/*
 * Declares the send callbacks for the REQUEST_STATUS_HISTORY topic; unlike the single-request
 * listener, acquireResponse and endSend take a node id naming the request concerned.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData

interface SendRequestHistoryTopicListener {
    fun startSend()
    fun cancelSend()
    fun acquireResponse(nodeId: String)
    fun saveCurrentHistory(requestData: RequestData, responseData: ResponseData)
    fun endSend(nodeId: String)
}
