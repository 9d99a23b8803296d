package com.lannovia.idea.plugin.settings.helper

import com.google.inject.Inject
import com.google.inject.Singleton
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import com.lannovia.idea.plugin.utils.ApiConfiguration

/**
 * The doc platform an upload goes to, as the account page stored it.
 */
@Singleton
class ApiSettingsHelper {

    @Inject
    private lateinit var settingBinder: SettingBinder

    /**
     * Null, so nothing is uploaded, while the server or the token is blank.
     */
    val serverConfiguration: ApiConfiguration?
        get() {
            // The binder is read on every access; nothing is cached in this helper.
            val settings = settingBinder.read()
            // A null or blank token gives null. A non-blank token is passed on as stored,
            // untrimmed.
            val token = settings.apiAccessToken?.takeIf { it.isNotBlank() } ?: return null
            if (settings.apiServer.isBlank()) return null
            // Stored project entries that deserialize to null are left out of the array.
            return ApiConfiguration(
                settings.apiServer,
                token,
                settings.apiProjectIds.mapNotNull { XmlSerializer.deserializeObj<ProjectAndModule>(it) }.toTypedArray(),
                settings.apiApiOverwriteMode,
                settings.appSchemaOverwriteMode,
                settings.apiSyncFolder,
                settings.apiDataSchemaGroupByRequest,
                settings.appImportApiResponseExample,
                settings.apiParamConversionMode
            )
        }
}
