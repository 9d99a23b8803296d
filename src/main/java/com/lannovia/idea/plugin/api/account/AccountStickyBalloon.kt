package com.lannovia.idea.plugin.api.account

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

/**
 * A notification balloon that stays until the user closes it.
 */
object AccountStickyBalloon {

    /**
     * Every balloon from this object is posted under this one notification group.
     */
    private const val GROUP_ID = "AccountStickyBalloon"

    /**
     * Shows it on the calling thread; use showBalloonInEDT from other threads.
     */
    fun showBalloon(project: Project?, title: String, content: String) {
        Notification(GROUP_ID, title, content, NotificationType.INFORMATION).notify(project)
    }

    /**
     * Like [showBalloon], from any thread: the balloon is shown later on the event thread.
     */
    fun showBalloonInEDT(project: Project?, title: String, content: String) {
        ApplicationManager.getApplication().invokeLater { showBalloon(project, title, content) }
    }
}
