/*
 * Models one node of a request tree, holding its request, response, status string and child nodes;
 * being Serializable, it is serialized together with its children.
 */
package com.lannovia.idea.fastRequest.sendRequest.mutliRequest.data

import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.ResponseData
import java.io.Serializable

data class RequestNode(
    var nodeId: String,
    var prefixNodeId: String,
    var testProcedureId: String,
    var nodeName: String,
    var status: String = RequestStatus.NONE.status,
    var requestData: RequestData,
    var responseData: ResponseData,
    var children: MutableList<RequestNode> = mutableListOf(),
    var condition: String = ""
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class's
         * shape.
         */
        private const val serialVersionUID: Long = 1L
    }
}
