/*
 * One request parameter entry with an enabled flag, name, type, value held as an
 * ArrayFileTextConvert, description and a global marker; by default it is an enabled, text-type,
 * non-global entry.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.query.ParamType
import java.io.Serializable

//请求参数
data class ParamData(
    var isEnabled: Boolean = true,
    var name: String = "",
    var type: String = ParamType.TEXT.type,
    var value: ArrayFileTextConvert = ArrayFileTextConvert(),  //具体参数可以查看ArrayFileTextConvert
    var description: String = "",

    //全局参数
    var isGlobal: Boolean = false,

    ) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
