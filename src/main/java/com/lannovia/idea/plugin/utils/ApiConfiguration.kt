/*
 * Bundles the server, token, project list and import options into one value, and overrides
 * equality and hashing so configurations holding equal project arrays compare and hash as equal.
 * validProjectIds is recomputed on every read from the current projectIds, so reassigning that var
 * changes it at once.
 */
package com.lannovia.idea.plugin.utils

import com.lannovia.common.utils.asBool
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.settings.ApiApiOverwriteMode
import com.lannovia.idea.plugin.settings.ApiParamConversionMode
import com.lannovia.idea.plugin.settings.ApiSchemaOverwriteMode

data class ApiConfiguration(
    val server: String,
    val token: String,
    var projectIds: Array<ProjectAndModule>,
    val apiOverwriteMode: ApiApiOverwriteMode,
    val schemaOverwriteMode: ApiSchemaOverwriteMode,
    val syncFolder: Boolean,
    val dataSchemaGroupByRequest: Boolean,
    val importApiResponseExample: Boolean,
    val apifoxParamConversionMode: ApiParamConversionMode
) {
    /**
     * Keeps only entries whose enable converts to exactly true; anything else is dropped, and an
     * empty array gives an empty list.
     */
    val validProjectIds: List<ProjectAndModule>
        get() = projectIds.filter { it.enable.asBool() == true }

    // projectIds is an array, so compare and hash it by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so null is rejected here and the cast below cannot
        // fail.
        if (javaClass != other?.javaClass) return false

        other as ApiConfiguration

        if (server != other.server) return false
        if (token != other.token) return false
        if (!projectIds.contentEquals(other.projectIds)) return false
        if (apiOverwriteMode != other.apiOverwriteMode) return false
        if (schemaOverwriteMode != other.schemaOverwriteMode) return false
        if (apifoxParamConversionMode != other.apifoxParamConversionMode) return false
        if (syncFolder != other.syncFolder) return false
        if (dataSchemaGroupByRequest != other.dataSchemaGroupByRequest) return false
        if (importApiResponseExample != other.importApiResponseExample) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in the same nine fields that equals compares, so equal instances hash alike.
        // Because projectIds is a var array, reassigning or mutating it while the object is a hash
        // key changes this value.
        var result = server.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + projectIds.contentHashCode()
        result = 31 * result + apiOverwriteMode.hashCode()
        result = 31 * result + schemaOverwriteMode.hashCode()
        result = 31 * result + apifoxParamConversionMode.hashCode()
        result = 31 * result + syncFolder.hashCode()
        result = 31 * result + dataSchemaGroupByRequest.hashCode()
        result = 31 * result + importApiResponseExample.hashCode()
        return result
    }
}
