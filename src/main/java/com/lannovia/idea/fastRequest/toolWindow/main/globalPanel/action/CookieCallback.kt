/*
 * Callback that CookieManageAction invokes each time it is performed.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action

interface CookieCallback {
    fun onSaveReceived()
}
