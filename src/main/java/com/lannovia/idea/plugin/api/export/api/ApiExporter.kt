/*
 * Exports endpoint requests to a server: requests come from the class exporter helper or from the
 * caller, ApiFormatter turns them into keyed module maps, and each map is uploaded by its own
 * AppExporterImpl. Nothing is formatted or sent unless a server configuration is set.
 */
package com.lannovia.idea.plugin.api.export.api

import com.api.helper.export.main.AppExporterImpl
import com.google.inject.Inject
import com.google.inject.Singleton
import com.lannovia.common.logger.traceError
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.ClassApiExporterHelper
import com.lannovia.idea.plugin.settings.helper.ApiSettingsHelper
import com.lannovia.idea.plugin.utils.ApiConfiguration
import com.lannovia.intellij.logger.Logger
import com.lannovia.suv.http.HttpClientProvider

@Singleton
open class ApiExporter {

    @Inject
    private lateinit var logger: Logger

    @Inject
    private lateinit var classApiExporterHelper: ClassApiExporterHelper

    @Inject
    private lateinit var apiFormatter: ApiFormatter

    @Inject
    private lateinit var apiSettingsHelper: ApiSettingsHelper

    @Inject
    private lateinit var httpClientProvide: HttpClientProvider

    /**
     * Yields an empty map on empty input or when formatting throws, so the failure is only logged
     * and nothing is uploaded afterward.
     */
    private fun exportData(requests: List<Request>, config: ApiConfiguration): Map<Triple<String, String, String>, Map<String, Any?>> {
        var data: Map<Triple<String, String, String>, Map<String, Any?>> = mapOf()
        try {
            if (requests.isEmpty()) {
                logger.info("No endpoints be found to upload!")
            } else {
                data = apiFormatter.parseRequests(requests, config)
            }
        } catch (e: Exception) {
            logger.traceError("Task failed.", e)
        }
        return data
    }

    private fun exportToServer(requests: List<Request>, config: ApiConfiguration) {
        val data = exportData(requests, config)
        // Each entry is uploaded separately, with its key triple passed alongside its data,
        // through a fresh exporter built for that entry.
        for ((key, value) in data) {
            AppExporterImpl(logger, httpClientProvide).exportModuleToServer(value, config, key)
        }
    }

    fun export() {
        // The cast expects every exported item to be a Request; any other element throws
        // ClassCastException.
        export(classApiExporterHelper.export().map { it as Request })
    }

    fun export(requests: List<Request>) {
        // Without a server configuration this returns early, before formatting or sending
        // anything.
        exportToServer(requests, apiSettingsHelper.serverConfiguration ?: return)
    }
}
