/*
 * Selects every treeNodeToolWindow row whose nodeType is 'method', ordered by url, and maps the
 * rows with a SearchItemRow built on the given Gson.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.lannovia.idea.fastRequest.search.SearchSqlData

import org.sqlite.SQLiteDataSource

class SearchItemQuery(private val gson: Gson) : (SQLiteDataSource) -> List<SearchSqlData>? {
    override fun invoke(p1: SQLiteDataSource): List<SearchSqlData>? {
        val sql="SELECT * FROM treeNodeToolWindow where nodeType = 'method' order by url"
        return execute(p1,sql, SearchItemRow(gson))
    }
}
