/*
 * Turns one controller class into the request model used by a request node. export runs the class
 * exporter asynchronously, waits up to ten seconds for the first exported Request and passes it to
 * handlerData. handlerData maps the headers, path and query parameters, body and HTTP method into
 * a RequestData, handing form bodies to processFormData and processWwwFormData. A refresh thread
 * is created on the first export and kept for the singleton's lifetime, and it is told when node
 * handling starts and ends around each export. When expansion is off, the query and form mappers
 * rewrite array-typed parameters of the passed Request in place.
 */
package com.lannovia.idea.fastRequest.export.export

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.common.model.FormParam
import com.lannovia.common.model.Request
import com.lannovia.common.model.hasBodyOrForm
import com.lannovia.http.RequestUtils
import com.lannovia.idea.fastRequest.cacheTree.RefreshThread
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WWWFormDataType
import com.lannovia.idea.fastRequest.component.request.header.HeaderType
import com.lannovia.idea.fastRequest.component.request.path.PathType
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.util.RequestConvertType
import com.lannovia.idea.plugin.api.ClassApiExporterHelper
import com.lannovia.idea.plugin.settings.helper.IntelligentSettingsHelper
import com.lannovia.intellij.context.ActionContext
import java.util.concurrent.TimeUnit

@Singleton
class NodeExporter {

    @Inject
    private lateinit var classApiExporterHelper: ClassApiExporterHelper

    @Inject
    private lateinit var project: Project

    @Inject
    protected lateinit var actionContext: ActionContext

    @Inject
    protected lateinit var intelligentSettingsHelper: IntelligentSettingsHelper

    /**
     * Null until the first export call creates it, then reused by every later call.
     */
    private var refreshThread: RefreshThread? = null

    /**
     * Delegates to the class exporter's check of whether the method counts as an API endpoint.
     */
    fun isApi(psiMethod: PsiMethod): Boolean {
        return classApiExporterHelper.isApi(psiMethod)
    }

    fun export(psiClass: PsiClass, nodeId: String): RequestData? {
        refreshThread = refreshThread ?: refreshThreadProject(project)
        // Paired with endHandlerNode in the finally block, so each start is matched by an end
        // whether the export returns data, returns empty data or throws.
        refreshThread?.startHandlerNode()

        // Only the first exported element is kept, and only if it is a Request; an interruption
        // inside the task also yields null.
        val future = actionContext.callAsync {
            try {
                classApiExporterHelper.exportClass(psiClass).firstOrNull() as? Request
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            }
        }
        try {
            // Waits at most ten seconds. A timeout or execution failure goes to the catch, and the
            // method then returns null. A null future or null data instead gives the empty
            // RequestData.
            val data: Request? = future?.get(10, TimeUnit.SECONDS)
            return if (data != null) {
                handlerData(data, nodeId)
            } else {
                RequestData.emptyRequestDataNoOne(nodeId, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Interrupts a task still running after a timeout; it has no effect on a task that has
            // already finished.
            future?.cancel(true)
            refreshThread?.endHandlerNode()
        }
        return null
    }

    /**
     * Exports from the current context rather than from a given class, and returns the first
     * Request or null.
     */
    fun getUrlPath(): Request? {
        return classApiExporterHelper.export().firstOrNull() as? Request
    }

    private fun handlerData(request: Request, nodeId: String): RequestData {
        // Content-Type is found by exact, case-sensitive name. It is used only to choose the body
        // type and is left out of the header list below.
        val contentType = request.headers?.find { it.name == "Content-Type" }?.value?.toString()

        val headerData = request.headers?.mapNotNull { header ->
            if (header.name != "Content-Type") {
                // Each header value is also split on commas for the array view, so "a,b" gives
                // ["a", "b"].
                HeaderData(true, header.name ?: "", HeaderType.TEXT.type, ArrayFileTextConvert("text", header.value ?: "", (header.value ?: "").split(",")), header.desc ?: "")
            } else null
        } ?: emptyList()

        val pathData = request.paths?.map { pathParam ->
            PathData(pathParam.name ?: "", PathType.TEXT.type, pathParam.value ?: "", pathParam.desc ?: "")
        } ?: emptyList()

        val queryData = request.querys?.map { query ->
            val value = (query.value ?: "").toString()
            val desc = query.desc ?: ""
            // With expansion off, an array query parameter becomes a text one whose value is
            // wrapped in brackets, so a,b becomes [a,b]. This changes the passed Request itself.
            if (!intelligentSettingsHelper.queryExpanded() && query.type == ParamType.ARRAY.type) {
                query.type = ParamType.TEXT.type
                query.value = "[${query.value ?: ""}]"
            }
            // With expansion on, the original string is used as is; otherwise the possibly
            // bracketed value goes through parseRawBody. Either way the parameter is emitted as
            // TEXT.
            val parsedValue = if (intelligentSettingsHelper.queryExpanded()) value else RequestUtils.parseRawBody(query.value
                    ?: "")
            ParamData(true, query.name ?: "", ParamType.TEXT.type, ArrayFileTextConvert("text", parsedValue, parsedValue.split(",")), desc)
        } ?: emptyList()

        var formData : List<FormData> = emptyList()
        var wwwFormData : List<WwwFormData> = emptyList()
        val jsonData = JsonData()
        val xmlData = XmlData()
        val rawData = RawData()
        var bodyType = BodyType.NONE.doc
        // The body type stays NONE unless the request has a body or form. A json or raw bodyType
        // fills its own holder, and a matching Content-Type after that overrides the choice.
        if(request.hasBodyOrForm()){
            bodyType = when(request.bodyType){
                "json" -> {
                    jsonData.data = RequestConvertType.formatRequestBody(request)
                    BodyType.JSON.doc
                }
                "raw" -> {
                    rawData.data = RequestConvertType.formatRequestRaw(request)
                    BodyType.RAW.doc
                }
                else -> { bodyType }
            }
            if(contentType != null){
                // The Content-Type must equal the media type exactly, so a value with extra
                // parameters, such as a boundary, falls to else and keeps the type chosen above.
                bodyType = when(contentType) {
                    "multipart/form-data" -> {
                        formData = processFormData(request.formParams)
                        BodyType.FORM_DATA.doc
                    }
                    "application/x-www-form-urlencoded" -> {
                        wwwFormData = processWwwFormData(request.formParams)
                        BodyType.WWW_FORM_URLENCODED.doc
                    }
                    else -> { bodyType }
                }
            }
        }
        // Any method not listed, including null or a lowercase name such as get, maps to GET.
        val type = when(request.method) {
            "OPTIONS" -> HttpUrlType.OPTIONS.type
            "PUT" -> HttpUrlType.PUT.type
            "HEAD" -> HttpUrlType.HEAD.type
            "POST" -> HttpUrlType.POST.type
            "PATCH" -> HttpUrlType.PATCH.type
            "TRACE" -> HttpUrlType.TRACE.type
            "DELETE" -> HttpUrlType.DELETE.type
            else -> HttpUrlType.GET.type
        }
        // Every body holder is passed even when unused, and bodyType selects the one that applies;
        // binary data is always empty.
        return RequestData(nodeId, type, request.path.toString(), queryData, pathData, emptyList(), headerData, BodyData(bodyType, formData, wwwFormData, jsonData, xmlData, rawData, BinaryData()))
    }

    /**
     * Maps form parameters for a multipart body; null input gives an empty list.
     */
    fun processFormData(formParams: List<FormParam>?): List<FormData> {
        return formParams?.map { formParam ->
            val value = formParam.value ?: ""
            val desc = formParam.desc ?: ""
            // The type is read before the array rewrite below: FILE stays FILE, and everything
            // else, arrays included, becomes TEXT.
            val type = if (formParam.type == FormDataType.FILE.type) formParam.type else FormDataType.TEXT.type
            if (!intelligentSettingsHelper.formExpanded() && formParam.type == FormDataType.ARRAY.type) {
                formParam.type = FormDataType.TEXT.type
                formParam.value = "[${formParam.value ?: ""}]"
            }
            // The text goes through parseRawBody on the possibly bracketed value, while the split
            // list is built from the value read before the rewrite.
            FormData(true, formParam.name ?: "", type ?: FormDataType.TEXT.type, ArrayFileTextConvert("text", RequestUtils.parseRawBody(formParam.value
                    ?: ""), value.split(",")), desc)
        } ?: emptyList()
    }

    /**
     * Works like processFormData for url-encoded bodies, except that every entry is emitted as
     * TEXT because no file type is kept.
     */
    fun processWwwFormData(formParams: List<FormParam>?): List<WwwFormData> {
        return formParams?.map { formParam ->
            val value = formParam.value ?: ""
            val desc = formParam.desc ?: ""
            if (!intelligentSettingsHelper.formExpanded() && formParam.type == WWWFormDataType.ARRAY.type) {
                formParam.type = WWWFormDataType.TEXT.type
                formParam.value = "[${formParam.value ?: ""}]"
            }
            WwwFormData(true, formParam.name ?: "", WWWFormDataType.TEXT.type, ArrayFileTextConvert("text", RequestUtils.parseRawBody(formParam.value
                    ?: ""), value.split(",")), desc)
        } ?: emptyList()
    }

}
