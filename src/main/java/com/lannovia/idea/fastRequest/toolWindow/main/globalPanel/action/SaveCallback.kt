/*
 * Callback that SaveGlobalAnAction invokes each time it is performed.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action

interface SaveCallback {
    fun onSaveReceived()
}
