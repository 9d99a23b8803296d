/*
 * Defines the message-bus topics used by the request features, each binding a display name to one
 * listener interface so publishers and subscribers share the same callback methods.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

import com.intellij.util.messages.Topic

object MessageTopic {
    /**
     * Each topic's listener class fixes which methods a publisher can call on all its subscribers.
     */
    val REQUEST_STATUS: Topic<SendRequestTopicListener> = Topic.create("sendRequest", SendRequestTopicListener::class.java)
    val REQUEST_STATUS_HISTORY: Topic<SendRequestHistoryTopicListener> =
        Topic.create("sendRequestHistory", SendRequestHistoryTopicListener::class.java)
    val METHOD_STATUS: Topic<MethodRequestTopicListener> = Topic.create("methodRequest", MethodRequestTopicListener::class.java)
    val SYNC_GLOBAL_PARAMS: Topic<SyncGlobalParams> = Topic.create("syncGlobalParams", SyncGlobalParams::class.java)
}
