/*
 * Serializable record pairing a type string with a text value, a string list and a file list, all
 * empty by default.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

data class ArrayFileTextConvert(
        var type: String = "",
        var value: String = "",
        var arrays: List<String> = listOf(),
        var files: List<String> = listOf()
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
