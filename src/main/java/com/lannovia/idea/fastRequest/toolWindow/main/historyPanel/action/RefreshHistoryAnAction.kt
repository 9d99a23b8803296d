/*
 * Refresh button that passes each click to a supplied callback, so whoever implements the callback
 * does the reload work.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

import javax.swing.Icon

class RefreshHistoryAnAction(
    text: String, icon: Icon,
    val callback: RequestDataCallback,
) : AnAction(text, null, icon) {

    override fun actionPerformed(e: AnActionEvent) {
        callback.onRequestDataReceived()
    }
}
