/*
 * Chooses which saved filter configuration backs the request-type filter, based on the plugin name
 * read from the message bundle. Each of the three recognised names maps to its own configuration
 * service. Each build of the plugin therefore keeps its filter selections under a separate state
 * name in the workspace file.
 */
@file:JvmName("SearchItemFilterKt")

package com.lannovia.idea.fastRequest.search

import com.api.helper.MyBundle
import com.intellij.ide.util.gotoByName.ChooseByNameFilterConfiguration
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.data.request.HttpUrlType

/**
 * 获取配置文件
 */
fun handlerSearchItemFilter(project: Project): ChooseByNameFilterConfiguration<HttpUrlType> {
    // The names must match exactly, since they are compared as whole strings with no trimming or
    // case folding.
    when (MyBundle.message("ideaPlugin.name")) {
        "Upload to Apidog" -> {
            return SearchItemFilterConfigurationApidog.getInstance(project)
        }

        "Apidog Fast Request - Auto detect endpoints, HTTP REST Client" -> {
            return SearchItemFilterConfigurationApidogFastRequest.getInstance(project)
        }

        "Apifox Helper" -> {
            return SearchItemFilterConfigurationApifox.getInstance(project)
        }
    }
    // Any name not listed above falls back to the same service as the third branch.
    return SearchItemFilterConfigurationApifox.getInstance(project)
}
