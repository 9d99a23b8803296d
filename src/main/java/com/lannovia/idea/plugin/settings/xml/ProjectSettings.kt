/*
 * Project-level settings bean that gives each ProjectSettingsSupport property its default: server
 * addresses, tokens, project ids, overwrite and conversion modes for the upload targets, and saved
 * tree text. Fields prefixed apifox and api hold separate values of matching types.
 * ApiSettingsHelper builds its upload configuration only from the api- and app-prefixed ones.
 */
package com.lannovia.idea.plugin.settings.xml

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.settings.ApiApiOverwriteMode
import com.lannovia.idea.plugin.settings.ApiParamConversionMode
import com.lannovia.idea.plugin.settings.ApiSchemaOverwriteMode

/**
 * The state bean of the project-level settings.
 */
@Suppress("OVERRIDE_DEPRECATION")
open class ProjectSettings : ProjectSettingsSupport {
    override var postmanWorkspace: String? = null
    override var postmanExportMode: String? = null
    override var postmanCollections: String? = null
    override var postmanBuildExample: Boolean = false
    override var yapiTokens: String? = null
    /**
     * Both servers default to the same bundle message, so a fresh state passes ApiSettingsHelper's
     * blank-server check; the null token is what keeps that helper returning null.
     */
    override var apifoxServer: String = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")
    override var apiServer: String = MyBundle.message("app.setting.easyApiConfigurable.form.apiServer")
    override var apifoxAccessToken: String? = null
    override var apiAccessToken: String? = null
    override var apifoxProjectIds: Array<String> = arrayOf()
    override var newApifoxProjectIds: Array<String> = arrayOf()
    /**
     * Each entry is XML-serialized ProjectAndModule text; entries that deserialize to null are
     * dropped.
     */
    override var apiProjectIds: Array<String> = arrayOf()
    override var apifoxApiOverwriteMode: ApiApiOverwriteMode = ApiApiOverwriteMode.Merge
    override var apiApiOverwriteMode: ApiApiOverwriteMode = ApiApiOverwriteMode.Merge
    override var apifoxSyncFolder: Boolean = false
    override var apiSyncFolder: Boolean = false
    override var apifoxDataSchemaGroupByRequest: Boolean = false
    override var apiDataSchemaGroupByRequest: Boolean = false
    override var appSchemaOverwriteMode: ApiSchemaOverwriteMode = ApiSchemaOverwriteMode.Merge
    override var apifoxParamConversionMode: ApiParamConversionMode = ApiParamConversionMode.OriginalSample
    override var apiParamConversionMode: ApiParamConversionMode = ApiParamConversionMode.OriginalSample
    override var appImportApiResponseExample: Boolean = true
    override var accountTypeButton: Boolean = false
    override var treeNodes: String? = null
    override var treeNodesJTree: String? = null
    override var treeNodesJTree2: String? = null
}
