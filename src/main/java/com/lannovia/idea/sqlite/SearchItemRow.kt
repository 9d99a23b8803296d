/*
 * Turns each result-set row into a SearchSqlData for searching. XmlSerializer decodes the name
 * column, Gson parses the interfaceDetailedData JSON into a MethodAcquire, and urlType picks an
 * icon. Rows are read in cursor order, so the list keeps the SQL ordering.
 */
package com.lannovia.idea.sqlite

import com.api.helper.MyIcons
import com.google.gson.Gson
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.search.SearchSqlData
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

import java.sql.ResultSet

class SearchItemRow(private val gson: Gson) : (ResultSet) -> List<SearchSqlData> {
    override fun invoke(rs: ResultSet): List<SearchSqlData> {
        val list = arrayListOf<SearchSqlData>()
        while (rs.next()) {
            val string = rs.getString("name")
            // A null decoded name becomes the empty string, but a non-String result makes the cast
            // throw.
            var name=XmlSerializer.deserializeObj(string) as String?
                    ?: ""
            var urlType = rs.getString("urlType")
            var nodeId = rs.getString("nodeId")
            var url = rs.getString("url")
            var interfaceDetailedData = rs.getString("interfaceDetailedData")
            var methodAcquire = gson.fromJson(interfaceDetailedData, MethodAcquire::class.java)
            // Compares urlType with each HttpUrlType's type string in turn, and a null or
            // unmatched value falls back to the GET icon.
            var icon = if (urlType == HttpUrlType.GET.type) MyIcons.GET else if (urlType == HttpUrlType.POST.type) MyIcons.POST else if (urlType == HttpUrlType.PUT.type) MyIcons.PUT else if (urlType == HttpUrlType.DELETE.type) MyIcons.DELETE else if (urlType == HttpUrlType.HEAD.type) MyIcons.HEAD else if (urlType == HttpUrlType.PATCH.type) MyIcons.PATCH else if (urlType == HttpUrlType.OPTIONS.type) MyIcons.OPTIONS else if (urlType == HttpUrlType.TRACE.type) MyIcons.TRACE else MyIcons.GET
            // The key joins class and method with '#', so classNameCurrent Foo and methodName bar
            // give Foo#bar.
            var methodKey =
                    methodAcquire.classNameCurrent + "#" + methodAcquire.methodName
            list.add(SearchSqlData(nodeId, icon, name, urlType, url, methodKey, interfaceDetailedData, methodAcquire))
        }
        return list
    }
}
