/*
 * Models one editable form-data row; by default it is an enabled, non-global text entry with an
 * empty name, value and description.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType

import java.io.Serializable

/**
 * FormData parameter entity class
 */
data class FormData(var isEnabled: Boolean = true,
                    var name: String = "",
                    var type: String = FormDataType.TEXT.type,
                    var value: ArrayFileTextConvert = ArrayFileTextConvert(),
                    var description: String = "",
                    var isGlobal: Boolean = false)
    : Serializable {
    companion object {
        /**
         * Fixing the serialVersionUID keeps previously serialized rows readable across
         * recompilation.
         */
        private const val serialVersionUID: Long = 1
    }
}
