/*
 * Names a test procedure by id and name and may hold a RequestNode tree, which is serialized along
 * with it.
 */
package com.lannovia.idea.fastRequest.sendRequest.mutliRequest.data

import java.io.Serializable

data class TestProcedure(
    val id: String,
    val name: String,
    val node: RequestNode? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
