/*
 * Declares one callback that hands over possibly null request data so a table view can refresh.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

import com.lannovia.idea.fastRequest.data.request.RequestData

interface NodeDataTopicListener {
    fun updateTableUI(res: RequestData?)
}
