/*
 * Holds a JSON body as raw text, empty by default, and is serializable with a fixed
 * serialVersionUID.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * Json Data entity class
 */
data class JsonData(var data: String = "")
    : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
