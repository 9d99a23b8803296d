/*
 * Models one editable request-header row; by default it is an enabled, non-global text entry with
 * an empty name, value and description.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.header.HeaderType

import java.io.Serializable

/**
 * Header parameter entity class
 */
data class HeaderData(var isEnabled: Boolean = true,
                      var name: String = "",
                      var type: String = HeaderType.TEXT.type,
                      var value: ArrayFileTextConvert = ArrayFileTextConvert(),
                      var description: String = "",
                      var isGlobal: Boolean = false)
    : Serializable {
    companion object {
        /**
         * Fixing the serialVersionUID keeps previously serialized headers readable across
         * recompilation.
         */
        private const val serialVersionUID: Long = 1
    }
}
