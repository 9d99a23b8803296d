/*
 * Chooses which project service supplies the RefreshThread by matching the plugin name read from
 * the message bundle, then returns that service's refreshThread.
 */
package com.lannovia.idea.fastRequest.cacheTree

import com.api.helper.MyBundle
import com.intellij.openapi.project.Project

fun refreshThreadProject(project: Project): RefreshThread {
    // A name that matches none of the three cases falls back to the Apifox service.
    return when (MyBundle.message("ideaPlugin.name")) {
        "Apifox Helper" -> {
            CacheTreeDataServiceApifox.getInstanceRefreshThread(project).refreshThread
        }
        "Upload to Apidog" -> {
            CacheTreeDataServiceApidog.getInstanceRefreshThread(project).refreshThread
        }
        "Apidog Fast Request - Auto detect endpoints, HTTP REST Client" -> {
            CacheTreeDataServiceApidogFastRequest.getInstanceRefreshThread(project).refreshThread
        }
        else -> CacheTreeDataServiceApifox.getInstanceRefreshThread(project).refreshThread
    }
}
