/*
 * Drives a goto-by-name popup over contributed search items. It supplies the prompt and checkbox
 * texts, lets items be filtered by an HttpUrlType taken from each SearchItem, and decides matches
 * word by word. The checkbox state is kept per project in PropertiesComponent under one shared
 * key. loadInitialCheckBoxState reads it and saveInitialCheckBoxState writes it.
 */
package com.lannovia.idea.fastRequest.search

import com.api.helper.MyBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ide.util.gotoByName.CustomMatcherModel
import com.intellij.ide.util.gotoByName.FilteringGotoByModel
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.lannovia.idea.fastRequest.data.request.HttpUrlType

class SearchFilterByModel(project: Project, contributors: Array<ChooseByNameContributor>) : FilteringGotoByModel<HttpUrlType>(
    project, contributors
), CustomMatcherModel {

    override fun getPromptText(): String {
        return "Enter URL or method name:"
    }

    override fun getNotInMessage(): String {
        return ""
    }

    override fun getNotFoundMessage(): String {
        return ""
    }

    override fun getCheckBoxName(): String {
        return MyBundle.message("app.setting.SearchFilterByModel.checkbox")
    }

    override fun loadInitialCheckBoxState(): Boolean {
        val propertiesComponent = PropertiesComponent.getInstance(myProject)
        val checkBoxType = propertiesComponent.getValue(CHECKBOX_SAVE_KEY)

        // No saved value means unchecked; otherwise toBoolean accepts only "true" in any letter
        // case, so "TRUE" gives true and "yes" gives false.
        return if (checkBoxType == null) {
            false
        } else {
            checkBoxType.toBoolean()
        }
    }

    override fun saveInitialCheckBoxState(state: Boolean) {
        val propertiesComponent = PropertiesComponent.getInstance(myProject)
        propertiesComponent.setValue(CHECKBOX_SAVE_KEY, state.toString())
    }

    override fun getSeparators(): Array<String> {
        return arrayOf()
    }

    override fun getFullName(element: Any): String? {
        return getElementName(element)
    }

    override fun willOpenEditor(): Boolean {
        return true
    }

    /**
     * Items other than SearchItem get no filter value.
     */
    override fun filterValueFor(item: NavigationItem?): HttpUrlType? {
        return if (item is SearchItem) {
            HttpUrlType.getByType(item.searchSqlData.urlType)
        } else {
            null
        }
    }

    /**
     * A name matches when it holds every word of the pattern, ignoring case.
     */
    override fun matches(popupItem: String, userPattern: String): Boolean {
        // For "  user get ", trimming and splitting give ["user", "get"], which both occur in "GET
        // /api/user" ignoring case; a blank pattern splits to one empty word, which every name
        // contains.
        return userPattern.trim().split(Regex("\\s+")).all { popupItem.contains(it, ignoreCase = true) }
    }

    companion object {
        private const val CHECKBOX_SAVE_KEY = "checkBoxType"
    }
}
