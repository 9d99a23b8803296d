/*
 * Predicate matching a map whose "id" entry equals the given id; non-String ids never match.
 */
package com.api.helper.export.main

internal class SchemaIdMatcher(
        private val schemaId: String,
) : (Map<String, Any?>) -> Boolean {
    override fun invoke(map: Map<String, Any?>): Boolean {
        return map["id"] == schemaId
    }
}
