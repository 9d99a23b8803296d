/*
 * Toolbar action with text, an icon and no description; each time it is performed, it only calls
 * the given SaveCallback, ignoring the event.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import javax.swing.Icon

class SaveGlobalAnAction(text: String, icon: Icon, val callback: SaveCallback) :
    AnAction(text, null, icon) {
    override fun actionPerformed(e: AnActionEvent) {
        callback.onSaveReceived()
    }
}
