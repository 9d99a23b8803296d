/*
 * An immutable, serializable record that pairs a node id with an icon, six strings and a
 * MethodAcquire. Because it is a data class, equals, hashCode and copy cover all eight constructor
 * values.
 */
package com.lannovia.idea.fastRequest.search

import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import java.io.Serializable
import javax.swing.Icon

data class SearchSqlData(val nodeId: String,
                         val icon: Icon,
                         val name: String,
                         val urlType: String,
                         val url: String,
                         val classNameAndMethodName: String,
                         val interfaceDetailedData: String,
                         val methodAcquire: MethodAcquire) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
