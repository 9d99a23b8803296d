/*
 * Project service holding one RefreshThread, returned for the given project by
 * getInstanceRefreshThread through the IDE service container.
 */
package com.lannovia.idea.fastRequest.cacheTree

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class CacheTreeDataServiceApidogFastRequest {
    val refreshThread = RefreshThread()

    companion object {
        fun getInstanceRefreshThread(project: Project): CacheTreeDataServiceApidogFastRequest =
            project.service()
    }
}
