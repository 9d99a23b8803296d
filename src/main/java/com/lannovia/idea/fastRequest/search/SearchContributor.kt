package com.lannovia.idea.fastRequest.search

import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project

class SearchContributor(private var items:List<SearchItem> = listOf()) :ChooseByNameContributor {
    override fun getNames(project: Project?, includeNonProjectItems: Boolean): Array<String> {
        // Duplicate names are removed here but not in getItemsByName.
        return items.map { it.name }.distinct().toTypedArray()
    }

    override fun getItemsByName(name: String?, pattern: String?, project: Project?, includeNonProjectItems: Boolean): Array<out NavigationItem> {
        // Name and pattern are ignored; every item is returned for any name.
        return items.toTypedArray<NavigationItem>()
    }

}
