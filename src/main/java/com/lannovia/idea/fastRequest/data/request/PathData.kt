/*
 * One serializable path-variable entry of name, type, value and description; the type defaults to
 * the text path type and the other fields to empty strings.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.path.PathType
import java.io.Serializable

data class PathData(

    var name: String = "",
    var type: String = PathType.TEXT.type,
    var value: String = "",
    var description: String = ""

) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
