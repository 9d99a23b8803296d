/*
 * Shared state for a request tree: concurrent maps of project nodes, sent nodes and sent history,
 * a search-item list, and three atomic integer flags whose set and get wrappers callers on
 * different threads can use to signal one another.
 */
package com.lannovia.idea.fastRequest.cacheTree

import com.lannovia.idea.fastRequest.data.request.TreeNodeSend
import com.lannovia.idea.fastRequest.search.SearchItem

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class RefreshThread {
    /**
     * Each thread starts with its own empty map.
     */
    val threadLocal: ThreadLocal<Map<String, Any>> = ThreadLocal.withInitial { HashMap() }
    var treeNodeProject = ConcurrentHashMap<String, Any>()
    var treeNodeSend = ConcurrentHashMap<String, TreeNodeSend>()
    var treeNodeSendHistory = ConcurrentHashMap<String, TreeNodeSend>()
    var searchItems: List<SearchItem> = mutableListOf<SearchItem>()
    var historyRequest = AtomicInteger(0)
    /**
     * Tree flag: 1 after stopTree, 0 after resetTree, -1 after unStopTree; getCurrentTree returns
     * the raw value.
     */
    private val shouldInterrupt = AtomicInteger(0)
    private val handlerNode = AtomicInteger(0)

    fun gettingHistory() {
        historyRequest.set(1)
    }

    fun resetHistory() {
        historyRequest.set(0)
    }

    fun getHistoryStatus(): Int {
        return historyRequest.get()
    }

    fun stopTree() {
        shouldInterrupt.set(1)
    }

    fun resetTree() {
        shouldInterrupt.set(0)
    }

    fun unStopTree() {
        shouldInterrupt.set(-1)
    }

    fun getCurrentTree(): Int {
        return shouldInterrupt.get()
    }

    fun startHandlerNode() {
        handlerNode.set(1)
    }

    fun endHandlerNode() {
        handlerNode.set(0)
    }

    fun isHandlerNode(): Boolean {
        return handlerNode.get() == 1
    }
}
