/*
 * Project service holding one RefreshThread; getInstanceRefreshThread asks the IDE service
 * container for it per project.
 */
package com.lannovia.idea.fastRequest.cacheTree

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class CacheTreeDataServiceApifox {
    val refreshThread = RefreshThread()

    companion object {
        fun getInstanceRefreshThread(project: Project): CacheTreeDataServiceApifox =
            project.service()
    }
}
