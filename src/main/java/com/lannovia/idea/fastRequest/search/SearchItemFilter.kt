/*
 * Adds a request-type filter to the search popup: each HttpUrlType constant is one option,
 * labelled by its type string and shown with its icon. The options the user selects are saved
 * through the configuration that handlerSearchItemFilter picks for the project.
 */
package com.lannovia.idea.fastRequest.search

import com.intellij.ide.util.gotoByName.ChooseByNameFilter
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.data.request.HttpUrlType

import javax.swing.Icon

/**
 * 请求类型过滤
 */
class SearchItemFilter(
    popup: ChooseByNamePopup,
    model: SearchFilterByModel,
    project: Project
) : ChooseByNameFilter<HttpUrlType>(popup, model, handlerSearchItemFilter(project), project) {

    override fun textForFilterValue(httpUrlType: HttpUrlType): String {
        return httpUrlType.type
    }

    override fun iconForFilterValue(httpUrlType: HttpUrlType): Icon {
        return httpUrlType.icon
    }

    /**
     * values() lists constants in declaration order, so the filter shows them in that order and
     * any new constant appears without changes here.
     */
    override fun getAllFilterValues(): Collection<HttpUrlType> {
        // 获取所有的请求类型
        return HttpUrlType.values().toMutableList()
    }

}
