/*
 * Declares the callbacks for fetching methods and building tree node data, published on the
 * METHOD_STATUS topic.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

interface MethodRequestTopicListener {

    fun startGetMethod()
    fun cancelGetMethod()
    fun finishTreeNodeData()
    fun endGetMethod()
    fun updateTreeNode()
}
