/*
 * Declares one project-settings shape, with older deprecated properties kept beside their current
 * replacements, and a default copyTo that writes every value onto another instance of the same
 * interface. Most properties are copied as they stand, nulls included. The three nullable token
 * properties are copied only when non-null.
 */
package com.lannovia.idea.plugin.settings.xml

import com.lannovia.idea.plugin.settings.ApiApiOverwriteMode
import com.lannovia.idea.plugin.settings.ApiParamConversionMode
import com.lannovia.idea.plugin.settings.ApiSchemaOverwriteMode

interface ProjectSettingsSupport {
    @Deprecated("Deprecated")
    var postmanWorkspace: String?

    @Deprecated("Deprecated")
    var postmanExportMode: String?

    @Deprecated("Deprecated")
    var postmanCollections: String?

    @Deprecated("Deprecated")
    var postmanBuildExample: Boolean

    @Deprecated("Deprecated")
    var yapiTokens: String?

    @Deprecated("Deprecated")
    var apifoxServer: String

    /**
     * Non-null, unlike the access tokens, so copyTo always overwrites the target's server value.
     */
    var apiServer: String

    @Deprecated("Deprecated")
    var apifoxAccessToken: String?

    var apiAccessToken: String?

    @Deprecated("Deprecated")
    var apifoxProjectIds: Array<String>

    @Deprecated("Deprecated")
    var newApifoxProjectIds: Array<String>

    /**
     * Arrays are assigned by reference in copyTo, so after a copy both settings hold the same
     * array and element changes show in both.
     */
    var apiProjectIds: Array<String>

    @Deprecated("Deprecated")
    var apifoxApiOverwriteMode: ApiApiOverwriteMode

    var apiApiOverwriteMode: ApiApiOverwriteMode

    @Deprecated("Deprecated")
    var apifoxSyncFolder: Boolean

    var apiSyncFolder: Boolean

    @Deprecated("Deprecated")
    var apifoxDataSchemaGroupByRequest: Boolean

    var apiDataSchemaGroupByRequest: Boolean

    /**
     * Has no deprecated counterpart, so this single value is the only schema overwrite setting
     * carried across.
     */
    var appSchemaOverwriteMode: ApiSchemaOverwriteMode

    @Deprecated("Deprecated")
    var apifoxParamConversionMode: ApiParamConversionMode

    var apiParamConversionMode: ApiParamConversionMode

    var appImportApiResponseExample: Boolean

    var accountTypeButton: Boolean

    /**
     * Nullable and copied without a null check, so a null here clears the target's value.
     */
    var treeNodes: String?
    var treeNodesJTree: String?
    var treeNodesJTree2: String?


    @Suppress("DuplicatedCode")
    fun copyTo(newSetting: ProjectSettingsSupport) {

        // Plain assignment copies nulls too, so a null workspace, mode or collection replaces
        // whatever the target held.
        newSetting.postmanWorkspace =  postmanWorkspace
        newSetting.postmanExportMode =  postmanExportMode
        newSetting.postmanCollections =  postmanCollections
        newSetting.postmanBuildExample =  postmanBuildExample
        // Guarded by let, so a null source token leaves the target's existing token untouched
        // instead of clearing it.
        yapiTokens?.let {
            newSetting.yapiTokens =  it
        }
        newSetting.apifoxServer = apifoxServer
        newSetting.apiServer = apiServer
        apifoxAccessToken?.let {
            newSetting.apifoxAccessToken = it
        }
        apiAccessToken?.let {
            newSetting.apiAccessToken =  it
        }
        // The target shares these array instances with the source rather than receiving new
        // arrays.
        newSetting.apifoxProjectIds =  apifoxProjectIds
        newSetting.apiProjectIds = apiProjectIds
        newSetting.newApifoxProjectIds =  newApifoxProjectIds
        newSetting.apiProjectIds =  apiProjectIds
        newSetting.apifoxApiOverwriteMode =  apifoxApiOverwriteMode
        newSetting.apiApiOverwriteMode =  apiApiOverwriteMode
        newSetting.apifoxSyncFolder =  apifoxSyncFolder
        newSetting.apiSyncFolder = apiSyncFolder
        newSetting.apifoxDataSchemaGroupByRequest =  apifoxDataSchemaGroupByRequest
        newSetting.apiDataSchemaGroupByRequest =  apiDataSchemaGroupByRequest
        newSetting.appSchemaOverwriteMode =  appSchemaOverwriteMode
        newSetting.apifoxParamConversionMode =  apifoxParamConversionMode
        newSetting.apiParamConversionMode =  apiParamConversionMode
        newSetting.appImportApiResponseExample =  appImportApiResponseExample
        newSetting.accountTypeButton =  accountTypeButton
        newSetting.treeNodes =  treeNodes
        newSetting.treeNodesJTree =  treeNodesJTree
        newSetting.treeNodesJTree2 =  treeNodesJTree2
    }
}
