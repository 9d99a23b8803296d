/*
 * Declares the callbacks published on the REQUEST_STATUS topic as one request is reset, started,
 * cancelled, answered and ended.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData

/**
 * 单个接口测试topic
 */
interface SendRequestTopicListener {
    // 重置发送状态
    fun resetSend()

    // 开始执行方法
    fun startSend()

    // 开始执行方法
    fun startSendRequest(node: RequestData?)

    // 取消执行方法
    fun cancelSend()

    // 获取响应内容
    fun acquireResponse()

    /**
     * Receives a request and its response together so both can be saved as one history entry.
     */
    fun saveCurrentHistory(
        requestData: RequestData,
        responseData: ResponseData
    )

    // 执行方法结束
    fun endSend()

    /**
     * Takes a nullable request, so implementations must handle null.
     */
    fun setRequestAndResponse(node: RequestData?)
}
