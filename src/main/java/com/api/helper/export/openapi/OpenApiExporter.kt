/*
 * Exports API requests as an OpenAPI 3.1 document in the given format, "yaml" by default. The
 * first export collects the requests itself through classApiExporterHelper, while the second takes
 * a ready list. Both build a new OpenApiConvert3_1 on each call from the Guice-injected formatter,
 * generic helper, setting binder and rule computer. An empty list or any exception only writes an
 * info log message, so callers get no result or error back.
 */
package com.api.helper.export.openapi

import com.api.helper.export.openapi.openApiVersion.OpenApiConvert3_1
import com.google.inject.Inject
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.ClassApiExporterHelper
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.logger.Logger

open class OpenApiExporter {

    @Inject
    private lateinit var logger: Logger

    @Inject
    private lateinit var classApiExporterHelper: ClassApiExporterHelper

    @Inject
    private lateinit var openApiFormatter: OpenApiFormatter

    @Inject
    private lateinit var genericHelper: GenericHelper

    @Inject
    private lateinit var settingBinder: DefaultSettingBinder

    @Inject
    protected lateinit var ruleComputer: RuleComputer

    fun export(type: String = "yaml") {
        try {
            // Each collected item is cast to Request, and an item of another type throws into the
            // catch below.
            val requests = classApiExporterHelper.export().map { it as Request }

            if (requests.isNotEmpty()) {
                val versionId = "3.1"

                when(versionId){
                    "3.1" -> {
                        OpenApiConvert3_1(openApiFormatter, genericHelper, settingBinder, ruleComputer).exportOpenApi(requests, type)
                    }
                }

            } else logger.info("No endpoints be found to openapi!")
        } catch (e: Exception) {
            logger.info("Export Error openapi!")
        }
    }

    /**
     * Because type comes first and has a default, a caller passing only requests must name that
     * argument.
     */
    fun export(type: String = "yaml", requests: List<Request>) {
        try {
            if (requests.isNotEmpty()) {
                val versionId = "3.1"
                when(versionId){
                    "3.1" -> {
                        OpenApiConvert3_1(openApiFormatter, genericHelper, settingBinder, ruleComputer).exportOpenApi(requests, type)
                    }
                }
            } else logger.info("No endpoints be found to openapi!")
        } catch (e: Exception) {
            logger.info("Export Error openapi!")
        }
    }

}
