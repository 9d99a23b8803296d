/*
 * Single-method hook that the refresh action calls on each click.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action

interface RequestDataCallback {
    fun onRequestDataReceived()
}
