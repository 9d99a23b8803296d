/*
 * Saves which request types are selected in the search filter to the project's workspace file
 * under the state name SearchItemFilterConfigurationApifox. Each type is stored by its type
 * string. getInstance returns the project-level service, which handlerSearchItemFilter also uses
 * as its default.
 */
package com.lannovia.idea.fastRequest.search

import com.intellij.ide.util.gotoByName.ChooseByNameFilterConfiguration
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.data.request.HttpUrlType

/**
 * 保存用户过滤选中的请求类型
 */
@State(name = "SearchItemFilterConfigurationApifox", storages = [Storage("\$WORKSPACE_FILE\$")])
class SearchItemFilterConfigurationApifox : ChooseByNameFilterConfiguration<HttpUrlType>() {

    override fun nameForElement(httpUrlTypee: HttpUrlType): String {
        return httpUrlTypee.type
    }

    companion object {
        fun getInstance(project: Project): SearchItemFilterConfigurationApifox {
            return project.getService(SearchItemFilterConfigurationApifox::class.java)
        }
    }
}
