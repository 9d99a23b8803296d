/*
 * Guards a per-project tree refresh by refusing it while a tree build is in progress.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config

import com.api.helper.MyBundle
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon

object LocalityRefresh {

    fun localityRefreshTree(
        type: String,
        project: Project,
        scanPath: String,
        nodeId: String = "",
        skipId: String = ""
    ) {
        // Any nonzero getCurrentTree() result counts as a build in progress. In that case the user
        // sees a warning balloon and the call returns.
        if (refreshThreadProject(project).getCurrentTree() != 0) {
            AccountStickyBalloon.showBalloon(
                project, MyBundle.message("ideaPlugin.name"),
                "当前目录树处于构建中，请不要重复刷新"
            )
            return
        }
    }
}
