/*
 * Project service holding one RefreshThread; getInstanceRefreshThread fetches this service from
 * the IDE service container for the given project.
 */
package com.lannovia.idea.fastRequest.cacheTree

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class CacheTreeDataServiceApidog {
    val refreshThread = RefreshThread()

    companion object {
        fun getInstanceRefreshThread(project: Project): CacheTreeDataServiceApidog =
            project.service()
    }
}
