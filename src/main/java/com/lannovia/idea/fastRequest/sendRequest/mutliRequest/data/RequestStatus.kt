/*
 * Lists the node kinds, each mapped to the string stored in RequestNode.status.
 */
package com.lannovia.idea.fastRequest.sendRequest.mutliRequest.data

enum class RequestStatus(val status: String) {
    NONE("none"),
    ROOT("root"),
    GROUP("group"),
    FOREACH("foreach"),
    FOR("for"),
    IF("if"),
    WAIT("wait");
}
