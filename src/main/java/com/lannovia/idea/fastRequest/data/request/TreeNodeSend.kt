/*
 * Links a tree node id to its request, response, type and start time.
 */
package com.lannovia.idea.fastRequest.data.request

public data class TreeNodeSend(
    var nodeId: String?,
    var requestData: RequestData?,
    var responseData: ResponseData?,
    var currentType: Int,
    var startTime: Long?
)
