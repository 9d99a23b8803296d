/*
 * Sends a module's exported data to an import endpoint on the configured server and logs a summary
 * of the reply. exportModuleToServer takes the project id and folder ids from the triple, builds
 * the request map and headers, and posts them through OkHttpManager. It then hands the response
 * body to printResult. printResult reads the JSON reply with the getPathInJson walker and
 * parseJsonToResult. Each outcome it handles, including failures, ends as a logger.info line
 * rather than an exception thrown to the caller.
 */
package com.api.helper.export.main

import com.api.helper.MyBundle
import com.google.gson.JsonElement
import com.lannovia.common.kit.toJson
import com.lannovia.common.utils.GsonUtils
import com.lannovia.idea.plugin.settings.ApiExportResult
import com.lannovia.idea.plugin.utils.ApiConfiguration
import com.lannovia.intellij.logger.Logger
import com.lannovia.suv.http.HttpClientProvider
import com.lannovia.suv.http.OkHttpManager
import java.io.File

class AppExporterImpl(
        private val logger: Logger,
        private val httpClientProvide: HttpClientProvider,
) {

    fun exportModuleToServer(data: Map<String, Any?>, config: ApiConfiguration, projectId: Triple<String,String,String>) {
        // Only the first comma-separated entry of projectId.first is used, and its part after the
        // first colon is the project id, so "a:123,b:456" gives "123"; an entry without a colon
        // makes project[1] throw.
        val manyData = projectId.first.split(",")
        val sequence = manyData[0]
        val project = sequence.split(":")
        val url = config.server + getImportDataPath(project[1])
        // projectId.second must hold at least two comma-separated ids: "10,20" puts 10 in
        // apiFolderId and 20 in schemaFolderId.
        val fileIds = projectId.second.split(",")
        val okHttpManager = OkHttpManager()
        val requestBody = mapOf(
                "importFormat" to "app",
                "ignoreEnvironment" to "true",
                "apiFolderId" to fileIds[0],
                "schemaFolderId" to fileIds[1],
                "testCaseFolderId" to 0,
                "testSuiteFolderId" to 0,
                "apiOverwriteMode" to config.apiOverwriteMode.value,
                "syncApiFolder" to config.syncFolder.toString(),
                "schemaOverwriteMode" to config.schemaOverwriteMode.value,
                "docOverwriteMode" to "nameAndFolder",
                "data" to GsonUtils.prettyJson(data ),
        )

        // When the bundle's createJson value parses as true, the raw data is also written to the
        // bundle-configured file, replacing its contents.
        if (MyBundle.message("createJson").toBoolean()) {
            val file = File(MyBundle.message("createJsonFilePath"))
            file.writeText(toJson(data).toString())
        }
            val headers = mapOf(
                    "Authorization" to MyBundle.message("prefix.token") + " " + config.token,
                    "content-type" to "application/json; charset=UTF-8",
                    "X-Client-Mode" to "web",
                    MyBundle.message("X-Api-Version_KEY") to "2022-11-16",
                    "X-App-Name" to MyBundle.message("IDEA_PLUG_HEADER")
            )
            // use closes the response once the body is read; an absent body becomes an empty
            // string, which printResult logs as Unknown Error.
            okHttpManager.postSassData(url, requestBody,headers, httpClientProvide, logger).use {
                val s = it.body?.string() ?: ""
                printResult(s, projectId.first)
            }
    }

    private fun printResult(result: String, projectId: String) {
        if (result.isNullOrEmpty()) {
            logger.info("$projectId: Unknown Error\nresult: $result")
            return
        }
        try {
            val json = GsonUtils.parseToJsonTree(result)
            if(json==null) {
                logger.info("$projectId: Unknown Error\nresult: $result")
                return
            }
            // An errorMessage field ends handling before any message or counts are read.
            if(json.asJsonObject.has("errorMessage")) {
                logger.info("$projectId: ${json.asJsonObject.get("errorMessage").asString}")
                return
            }
            val message: String
            // When a meta object is present, meta.showMessage.content is the headline and the
            // success flag is not consulted.
            message = if(json.asJsonObject.has("meta")) {
                getPathInJson(json, listOf("meta", "showMessage", "content")).asString
            } else if(getPathInJson(json, listOf("success")).asBoolean) {
                "Imported Successfully."
            } else "Failed to Import."
            // Each collection needs data.<key>.item with all four counts; if one is missing, the
            // walk throws and the catch logs Unknown Error instead of the table.
            val apiCollectionResult = parseJsonToResult(json, "apiCollection")
            val docCollectionResult = parseJsonToResult(json, "docCollection")
            val schemaCollectionResult = parseJsonToResult(json, "schemaCollection")
            logger.info(
                    listOf("","${projectId} $message",
                    "Type\t\tCreated\tUpdated\tIgnored\tFailed",
                    MyBundle.message("app.setting.AppExport.API") + "\t" + apiCollectionResult,
                    "Docs\t\t$docCollectionResult",
                    "Schemas\t\t$schemaCollectionResult").joinToString("\n")
            )
        }catch (e: Exception) {
            e.printStackTrace()
            logger.info("$projectId: Unknown Error.\nresult: $result\nexception: $e")
        }
    }

    /**
     * Descends one object key per path element, so ["meta", "showMessage", "content"] reads
     * json.meta.showMessage.content; a missing key yields null and makes the next step throw.
     */
    private fun getPathInJson(json: JsonElement, path: List<String>): JsonElement {
        if(path.isEmpty()) {
            return json
        }
        val element1 = json.asJsonObject.get(path[0])
        return getPathInJson(element1, path.slice(1 until path.size))
    }

    /**
     * Maps createCount, updateCount, ignoreCount and errorCount, in that order, onto
     * ApiExportResult, matching the Created, Updated, Ignored and Failed columns.
     */
    private fun parseJsonToResult(json: JsonElement, key: String): ApiExportResult {
        val item = getPathInJson(json, listOf("data", key, "item"))
        return ApiExportResult(getPathInJson(item, listOf("createCount")).asInt,
                getPathInJson(item, listOf("updateCount")).asInt,
                getPathInJson(item, listOf("ignoreCount")).asInt,
                getPathInJson(item, listOf("errorCount")).asInt)
    }

    /**
     * The id is trimmed, so " 123" gives "/api/v1/projects/123/import-data?"; a null id is
     * rendered as "null".
     */
    private fun getImportDataPath(projectId: String?): String {
        return "/api/v1/projects/${projectId?.trim()}/import-data?"
    }
}
