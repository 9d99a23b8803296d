/*
 * Serializable cookie entry that is enabled and non-global by default, with its type string
 * defaulting to CookiesType.TEXT's type and its value held as an ArrayFileTextConvert.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.cookie.CookiesType
import java.io.Serializable

data class CookiesData(
        var isEnabled: Boolean = true,
        var name: String = "",
        var type: String = CookiesType.TEXT.type,
        var value: ArrayFileTextConvert = ArrayFileTextConvert(),
        var description: String = "",
        var isGlobal: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
