package com.lannovia.idea.fastRequest.search

import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project

class SearchContributor(private var items:List<SearchItem> = listOf()) :ChooseByNameContributor {
    override fun getNames(project: Project?, includeNonProjectItems: Boolean): Array<String> {
        // Duplicate names are removed here; getItemsByName gives every item of a name.
        return items.map { it.name }.distinct().toTypedArray()
    }

    override fun getItemsByName(name: String?, pattern: String?, project: Project?, includeNonProjectItems: Boolean): Array<out NavigationItem> {
        // The items of that name (the popup asks once per matching name).
        return items.filter { it.name == name }.toTypedArray<NavigationItem>()
    }

}
