/*
 * Builds an OpenAPI 3.1 model from exported Request objects and lets the user save it as YAML or
 * JSON. exportOpenApi passes the list to requestConvertOpenApi, which fills one Operation per
 * request by calling the path, header, query, body and response handlers in that order. The
 * Content-Type found among the headers decides how the body handler builds the request body. Body
 * and response schemas come from openApiFormatter, and each named type it reports goes through
 * transformToRefNodeIfMatched and is collected into one shared Components object.
 * writeOpenAPIToFile shows a save dialog on the UI thread and writes the file on a pooled thread,
 * and failures at several levels are printed and swallowed rather than reported to the caller.
 */
package com.api.helper.export.openapi.openApiVersion

import com.api.helper.export.openapi.OpenApiFormatter
import com.api.helper.export.openapi.openApiVersion.mixin.SchemaMinIn
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.lannovia.common.model.FormParam
import com.lannovia.common.model.FrameType
import com.lannovia.common.model.Header
import com.lannovia.common.model.Param
import com.lannovia.common.model.PathParam
import com.lannovia.common.model.Request
import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.common.utils.asBool
import com.lannovia.common.utils.asInt
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.idea.psi.resourceMethod
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.config.rule.computer
import com.lannovia.intellij.jvm.element.ExplicitMethod

import io.swagger.v3.oas.models.Components
import io.swagger.v3.oas.models.OpenAPI
import io.swagger.v3.oas.models.Operation
import io.swagger.v3.oas.models.PathItem
import io.swagger.v3.oas.models.Paths
import io.swagger.v3.oas.models.info.Info
import io.swagger.v3.oas.models.media.Content
import io.swagger.v3.oas.models.media.MediaType
import io.swagger.v3.oas.models.media.Schema
import io.swagger.v3.oas.models.parameters.Parameter
import io.swagger.v3.oas.models.parameters.RequestBody
import io.swagger.v3.oas.models.responses.ApiResponse
import io.swagger.v3.oas.models.responses.ApiResponses

import java.io.IOException
import java.math.BigDecimal
import java.util.HashMap

/**
 * ruleComputer decides which method parameter counts as the request body, and genericHelper with
 * settingBinder turns canonical type text into the type names used for body and response schemas.
 */
class OpenApiConvert3_1(
    private val openApiFormatter: OpenApiFormatter,
    private val genericHelper: GenericHelper,
    private val settingBinder: DefaultSettingBinder,
    private var ruleComputer: RuleComputer
) {

    /**
     * 将请求对象转换为OpenAPI对象model
     */
    private fun requestConvertOpenApi(requests: List<Request>): OpenAPI? {
        // The model is built in one pass. handlerQuery, handlerBody and handlerResponses have no
        // catch of their own, so an exception from any of them lands in the catch below and the
        // whole result becomes null.
        try {
            val openAPI = OpenAPI().apply {
                // The version string, title and Info version are constants and are not taken from
                // the requests.
                openapi = "3.1.0"
                info = Info()
                    .title("API Documentation")
                    .version("1.0")
                paths = Paths()
            }
            // One Components instance is shared by every request, so a type met in several
            // requests ends up under a single key, and the last registration wins.
            val components = Components()
            requests.forEach { item ->
                val operation = Operation()
                // Summary and description both carry the request name, because no separate
                // description is read.
                operation.summary = item.name
                operation.description = item.name
                handlerPath(item.paths, operation)
                // Must run before handlerBody, because the Content-Type value it returns decides
                // whether a form body is built.
                val contentType = handlerHeader(item.headers, operation)
                handlerQuery(item.querys, operation)
                handlerBody(operation, contentType, item, components)
                // 处理响应
                handlerResponses(item, components, operation)
                //主要接口声明
                val pathItem = PathItem()
                // Method names match only in upper case. Null, lower-case or unknown methods fall
                // back to GET, so "get" or "CONNECT" both become a GET operation.
                item.method?.let {
                    when (it) {
                        "GET" -> pathItem.get(operation)
                        "PUT" -> pathItem.put(operation)
                        "POST" -> pathItem.post(operation)
                        "HEAD" -> pathItem.head(operation)
                        "PATCH" -> pathItem.patch(operation)
                        "TRACE" -> pathItem.trace(operation)
                        "DELETE" -> pathItem.delete(operation)
                        "OPTIONS" -> pathItem.options(operation)
                        else -> pathItem.get(operation)
                    }
                } ?: pathItem.get(operation)
                // A null path throws here, and the catch below turns the whole export into null,
                // so no file is written for any request. An API with several paths is listed under
                // each of them.
                item.path!!.urls().forEach { path ->
                    // Keys are normalised to a leading "/", so "users" and "/users" address the same
                    // entry, whose PathItem holds the operations of all its methods.
                    val key = if (path.startsWith("/")) path else "/$path"
                    // Reuses the PathItem already stored under the key, or registers a new empty
                    // one.
                    val samePath = openAPI.paths[key] ?: PathItem().also { openAPI.paths.addPathItem(key, it) }
                    // Copies this request's single operation into the shared entry. A later
                    // request with the same method and path replaces the earlier one, so two GET
                    // /users requests leave only the second.
                    pathItem.readOperationsMap().forEach { (method, op) -> samePath.operation(method, op) }
                }
            }
            // Components is attached only after every request is processed, so it holds all types
            // registered during the loop.
            openAPI.components = components
            return openAPI
        } catch (err: Exception) {
            err.printStackTrace()
        }
        return null
    }

    /**
     * 处理请求路径参数
     */
    @Suppress("UNCHECKED_CAST")
    private fun handlerPath(paths: List<PathParam>?, operation: Operation) {
        // Errors are printed and swallowed here, so parameters added before a failure stay on the
        // operation and the export goes on.
        try {
            paths?.forEach { item ->
                val schemaParam = item.schema
                val parameter = Parameter()
                parameter.name = item.name
                parameter.`in` = "path"
                val schemaParameter = Schema<Any>()
                // Type text is lower-cased, so "Integer" becomes "integer", and a missing type
                // defaults to string.
                schemaParameter.type = item.type?.lowercase() ?: "string"
                item.value?.let {
                    // A blank value leaves no default, just as it leaves no example below.
                    if (it.isNotBlank()) schemaParameter.default = it
                }
                // For arrays the item type is read from the raw schema map's items.type, so
                // {items: {type: integer}} gives integer items. Any other shape gives string
                // items.
                if (schemaParameter.type == "array") {
                    val tempSchema = Schema<Any>()
                    tempSchema.type =
                        (((schemaParam as? Map<*, *>)?.get("items") as? Map<*, *>)?.get("type") as? String
                            ?: "string")
                    schemaParameter.items = tempSchema
                }
                parameter.schema = schemaParameter
                parameter.description = item.desc
                // Every path parameter is marked required, whatever the source data says.
                parameter.required = true
                item.value?.let {
                    if (it.isNotBlank()) parameter.example = it
                }
                operation.addParametersItem(parameter)
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Copies validation and display keywords from a raw schema map onto data, and leaves data
     * untouched for any other input. Most keywords are set even when absent, so a missing key
     * writes null over what data held. minimum, maximum and multipleOf are parsed through
     * BigDecimal of their string form, so 10, "10" and 10.0 all parse and unparsable text gives
     * null. Counts go through asInt and flags through asBool.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handlerHeightProperties(schema: Any?, data: Schema<Any>) {
        if (schema is Map<*, *>) {
            data.title(schema["title"]?.toString())
            data.minLength(schema["minLength"]?.let { it.asInt() })
            data.maxLength(schema["maxLength"]?.let { it.asInt() })
            data.minimum(schema["minimum"]?.toString()?.let { runCatching { BigDecimal(it) }.getOrNull() })
            data.maximum(schema["maximum"]?.toString()?.let { runCatching { BigDecimal(it) }.getOrNull() })
            data.exclusiveMinimum(schema["exclusiveMinimum"]?.let { it.asBool() })
            data.exclusiveMaximum(schema["exclusiveMaximum"]?.let { it.asBool() })
            data.multipleOf(schema["multipleOf"]?.toString()?.let { runCatching { BigDecimal(it) }.getOrNull() })
            data.deprecated(schema["deprecated"]?.let { it.asBool() })
            data.minItems(schema["minItems"]?.let { it.asInt() })
            data.maxItems(schema["maxItems"]?.let { it.asInt() })
            data.uniqueItems(schema["uniqueItems"]?.let { it.asBool() })
            data.format(schema["format"]?.toString())
            data.pattern(schema["pattern"]?.toString())
            data.readOnly(schema["readOnly"]?.let { it.asBool() })
            data.writeOnly(schema["writeOnly"]?.let { it.asBool() })
            // default, const and example are copied only when present, so a default set earlier
            // from the parameter value survives when the map has none.
            schema["default"]?.let { data.default = it }
            schema["const"]?.let { data.const = it }
            schema["example"]?.let { data.example(it) }
            // A missing enum, or one that is not a list, sets enum to null.
            data.enum = (schema["enum"] as? List<Any>)
            // The extension enum text, when present, replaces the schema description with its
            // string form.
            schema["x-apifox-enum"]?.let { data.description = it.toString() }
            // Nullable is true only when type is an array that holds "null", such as ["string",
            // "null"]. A single type string gives false.
            val permitNull = ((schema["type"] as? Array<*>)?.any {
                it?.toString() == "null"
            }) ?: false
            data.nullable = permitNull
        }
    }

    /**
     * 处理请求查询参数
     */
    @Suppress("UNCHECKED_CAST")
    private fun handlerQuery(params: List<Param>?, operation: Operation) {
        // Unlike the path and header handlers, this loop has no catch, so an exception goes
        // straight up to requestConvertOpenApi.
        params?.forEach { item ->
            val schemaParam = item.schema
            val parameter = Parameter()
            parameter.name = item.name
            parameter.`in` = "query"
            val schemaParameter = Schema<Any>()
            // The export's "text" is a JSON string.
            schemaParameter.type = item.type?.lowercase()?.takeIf { it != "text" } ?: "string"
            // The value becomes the default only when anyIsNullOrBlank reports false for it.
            item.value?.let {
                if (!it.anyIsNullOrBlank()) schemaParameter.default = it
            }
            if (schemaParameter.type == "array") {
                val tempSchema = Schema<Any>()
                tempSchema.type =
                    (((schemaParam as? Map<*, *>)?.get("items") as? Map<*, *>)?.get("type") as? String
                        ?: "string")
                schemaParameter.items = tempSchema
            }
            parameter.schema = schemaParameter
            // Runs after the type and default are set, so a default in the raw schema map
            // overrides the parameter value, while an absent key leaves it in place.
            handlerHeightProperties(schemaParam, parameter.schema)

            parameter.description = item.desc
            // Only an explicit true marks the parameter required, and null counts as false.
            parameter.required = item.required == true
            operation.addParametersItem(parameter)
        }
    }

    /**
     * 处理请求头参数
     */
    private fun handlerHeader(headers: List<Header>?, operation: Operation): String? {
        // Holds the value of the last header named exactly Content-Type. The match is
        // case-sensitive, so a header named content-type is added as an ordinary header.
        var contentType: String? = null
        try {
            headers?.forEach { item ->
                val parameter = Parameter()
                parameter.name = item.name
                parameter.`in` = "header"
                item.value?.let {
                    if (it.isNotBlank()) parameter.example = it
                }
                val schemaHeight = Schema<Any>()
                // There is no string fallback here, unlike path and query parameters, so a header
                // without a type gets a schema with no type.
                schemaHeight.type = item.type?.lowercase()
                item.value?.let {
                    if (it.isNotBlank()) schemaHeight.default = it
                }
                parameter.schema = schemaHeight
                parameter.description = item.desc
                parameter.required = item.required ?: false
                // Content-Type is kept out of the parameter list and returned instead, so it can
                // become the request body's media type.
                if (item.name == "Content-Type") {
                    contentType = item.value.toString()
                } else {
                    operation.addParametersItem(parameter)
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        return contentType
    }

    /**
     * 处理entity里的参数
     */
    private fun handlerBody(
        operation: Operation,
        contentType: String?,
        request: Request?,
        components: Components
    ) {
        // A form body is built first, but only when the content type is one of the two form types.
        // Any other content type gets no form body here.
        var requestBody: RequestBody? = null
        if (contentType != null && contentType in arrayOf(
                "multipart/form-data",
                "application/x-www-form-urlencoded"
            )
        ) {
            // The content type is passed on so it becomes the media key of the form body.
            requestBody = createRequestFormData(request?.formParams, contentType)
        }
        // 获取 body
        if (request?.body != null) {
            // A typed body built below replaces the form body, so when both exist the operation
            // keeps the body schema.
            val bodyType = request.bodyType
            if (bodyType != null && bodyType.isNotBlank()) {
                // Finding the body parameter reads code model elements, so it runs inside a read
                // action. When no parameter matches, the result is null and the earlier form body
                // is kept.
                val res: Schema<Any>? = ApplicationManager.getApplication().runReadAction(Computable {
                    // 处理请求体
                    getRequestBodyClassname(request)?.let { requestBodyClassname ->
                        parseToJsonSchemaWithoutRef(
                            request,
                            request.body,
                            requestBodyClassname,
                            request.bodyAttr,
                            components
                        )
                    }
                })
                res?.let {
                    // bodyType picks the media key, so xml gives application/xml, and unknown
                    // types fall back to application/json.
                    val mdeai = when (request.bodyType) {
                        "binary" -> "application/octet-stream"
                        "raw" -> "text/plain"
                        "xml" -> "application/xml"
                        "html" -> "text/html"
                        "json" -> "application/json"
                        else -> "application/json"
                    }
                    val formMedia = MediaType()
                    formMedia.schema = it
                    requestBody =
                        RequestBody().content(Content().addMediaType(mdeai, formMedia))
                }
            }
        }
        if (requestBody != null) {
            operation.requestBody = requestBody
        }
    }

    /**
     * When the request lists no responses, a single 200 "No Content" entry is added and the method
     * returns early, so every operation ends up with responses.
     */
    private fun handlerResponses(request: Request, components: Components, operation: Operation) {
        val responses = ApiResponses()
        if (request.response.isNullOrEmpty()) {
            val apiResponse = ApiResponse()
            apiResponse.description = "No Content"
            responses.addApiResponse("200", apiResponse)
            operation.responses = responses
            return
        }
        val application = ApplicationManager.getApplication()
        request.response?.forEach { resp ->
            val body = resp.body
            // Uses the response's own description, or else the doc found for the return of the
            // method the request came from.
            val bodyDesc = resp.bodyDesc ?: request.resourceMethod()?.let {
                openApiFormatter.findReturnOfMethod(it)
            }
            var bodyTypedObjectStrByRule = resp.bodyTypedObjectStrByRule
            // When no type name was stored, the method's return type text is read inside a read
            // action. If that also gives nothing, the type name is "Object".
            if (bodyTypedObjectStrByRule == null) {
                bodyTypedObjectStrByRule = application.runReadAction(Computable {
                    genericHelper.getRead(
                        settingBinder,
                        (request.explicitMethod as ExplicitMethod).getReturnType()?.canonicalText()
                    )
                })
            }
            val typeName: String = bodyTypedObjectStrByRule ?: "Object"
            val apiResponse = ApiResponse()
            // A response without a body adds a 200 "No Content" entry. Entries are keyed by code,
            // so a later response with code 200 replaces it.
            if (body == null) {
                apiResponse.description = "No Content"
                responses.addApiResponse("200", apiResponse)
                return@forEach
            }
            val schema: Schema<Any>? =
                parseToJsonSchemaWithoutRef(request, body, typeName, bodyDesc, components)
            val mdeai = when (resp.bodyType) {
                "binary" -> "application/octet-stream"
                "raw" -> "text/plain"
                "xml" -> "application/xml"
                "html" -> "text/html"
                "json" -> "application/json"
                else -> "application/json"
            }
            // A body that yields no schema adds no entry for that response.
            if (schema != null) {
                // A missing code defaults to 200, and a code of 404 becomes the key "404".
                val responseCode = resp.code?.toString() ?: "200"
                val formMedia = MediaType()
                formMedia.schema = schema
                apiResponse.content = Content().addMediaType(mdeai, formMedia)
                // The schema description doubles as the response description, with an empty string
                // when there is none.
                apiResponse.description = if (schema.description != null) schema.description else ""
                responses.addApiResponse(responseCode, apiResponse)
            }
        }
        operation.responses = responses
    }

    private fun getRequestBodyClassname(request: Request): String? {
        // Scans the method's parameters in order and returns the type name of the first one that
        // counts as the body.
        for (parameter in (request.explicitMethod as ExplicitMethod).getParameters()) {
            val psi = parameter.psi()

            //对于Jakarta Rest(JSR311)的数据特殊处理
            if (request.frame == FrameType.JAKARTA) {
                if (FrameType.isJaxRsParam(psi)) continue
                return genericHelper.getRead(settingBinder, parameter.getType()?.canonicalText())
            }
            // Any other parameter matches when one of its annotations has RequestBody in its
            // qualified name, or when the param-type rule gives "body". The rule is checked inside
            // the annotation scan, so a parameter with no annotations never matches.
            val psiAnnotations = psi.annotations.any { annotation ->
                val bodyRule = (ruleComputer.computer(
                    ClassExportRuleKeys.PARAM_HTTP_TYPE,
                    parameter
                ) as String?) == "body"
                annotation.qualifiedName?.contains("RequestBody") == true || bodyRule
            }
            if (!psiAnnotations) continue
            return genericHelper.getRead(settingBinder, parameter.getType()?.canonicalText())
        }
        // With no match, null is returned and handlerBody adds no typed body.
        return null
    }

    /**
     * 处理 x-www-form-urlencoded
     */
    @Suppress("UNCHECKED_CAST")
    private fun createRequestFormData(
        formParams: List<FormParam>?,
        bodyType: String?
    ): RequestBody {
        // Builds a single object schema whose properties are the named form fields. Unnamed fields
        // are dropped by mapNotNull.
        val formSchema = Schema<Any>()
        formSchema.type = "object"
        // If two fields share a name, toMap keeps the later one.
        formSchema.properties(formParams?.mapNotNull { item ->
            val schemaForm = item.schema
            item.name?.let { name ->
                val scheme = Schema<Any>()
                item.value?.let {
                    if (it.isNotBlank()) {
                        scheme.default = it
                        scheme.example = it
                    }
                }
                // Types are compared in lower case. A file field becomes a string with binary
                // format, and null or text becomes a plain string.
                when (item.type?.lowercase()) {
                    null, "text" -> scheme.type = "string"
                    "file" -> {
                        scheme.type = "string"
                        scheme.format = "binary"
                    }
                    "array" -> {
                        scheme.type = "array"
                        val tempSchema = Schema<Any>()
                        tempSchema.type =
                            (((schemaForm as? Map<*, *>)?.get("items") as? Map<*, *>)?.get("type") as? String
                                ?: "string")
                        scheme.items = tempSchema
                    }
                    else -> scheme.type = item.type?.lowercase()
                }
                scheme.description = item.desc
                // Runs after the type switch, so keywords from the raw schema map, such as a
                // default, override those set from the field value.
                handlerHeightProperties(schemaForm, scheme)
                name to scheme
            }
        }?.toMap()?.toMutableMap())
        // The required list holds the names of fields flagged true. An empty list becomes null, so
        // no required key is written.
        formSchema.required = formParams?.filter {
            it.required == true && !it.name.isNullOrBlank()
        }?.mapNotNull { it.name }?.takeIf {
            it.isNotEmpty()
        }
        val formMedia = MediaType()
        formMedia.schema = formSchema
        // The media key is the caller's content type, or application/x-www-form-urlencoded when
        // that is null.
        val formBody = RequestBody().content(
            Content().addMediaType(
                bodyType ?: "application/x-www-form-urlencoded",
                formMedia
            )
        )
        // The body is marked required only when at least one field is.
        formBody.required = formSchema.required?.isNotEmpty() == true
        return formBody
    }

    /**
     * 解析JsonSchema
     */
    private fun parseToJsonSchemaWithoutRef(
        request: Request,
        typedObject: Any?,
        typeName: String,
        rootDesc: String?,
        components: Components
    ): Schema<Any>? {
        // A null body gives no schema. Otherwise openApiFormatter walks typedObject from the root
        // path and calls onSchemaFound for each schema it builds, so this method can rename and
        // register that schema.
        if (typedObject == null) return null
        return openApiFormatter.parseObjectApp(
            path = "",
            typedObject = typedObject,
            typeName = typeName,
            commentByParent = rootDesc,
            onSchemaFound = { schema, schemaTypedObject, schemaTypedName, schemaDescription ->
                if (schemaTypedName === "key") {
                    schema
                } else {
                    // The doc text found for the type name becomes the schema description and also
                    // decides below whether the schema is registered.
                    val schemaClassDescription =
                        openApiFormatter.findDescriptionForTypeName(schemaTypedName)
                    val schemaResult = transformToRefNodeIfMatched(
                        schema,
                        schemaTypedObject,
                        schemaTypedName,
                        schemaClassDescription,
                        request
                    )
                    // Referenced schemas are registered in components under their type name (a
                    // valid component key, unlike doc text). A blank description, as for a class
                    // not found, skips registration.
                    if (!schemaClassDescription.isNullOrBlank()) {
                        components.addSchemas(
                            schemaTypedName,
                            schemaResult
                        )
                    }
                    schemaResult
                }
            }
        ).apply {
            // The caller's root description replaces whatever the formatter set on the root, and a
            // null leaves that value in place.
            if (rootDesc != null) {
                description = rootDesc
            }
        }
    }

    /**
     * A Map object gets its type name plus the request's groupTypeName as the schema name, so type
     * User with groupTypeName Admin gives UserAdmin, and it also gets the class description. An
     * empty array or collection returns a new empty object schema instead of the given one. For a
     * non-empty one, the first element is processed recursively against items with the unwrapped
     * element type name, and the given schema is returned.
     */
    @Suppress("UNCHECKED_CAST")
    private fun transformToRefNodeIfMatched(
        schema: Schema<Any>,
        typedObject: Any?,
        typeName: String,
        schemaRefDescription: String?,
        request: Request
    ): Schema<Any> {
        if (typedObject is Map<*, *>) {
            schema.name = typeName + request.groupTypeName
            schema.description = schemaRefDescription
            return schema
        } else if (typedObject is Array<*>) {
            val arraySchema = Schema<Any>()
            arraySchema.type = "array"
            arraySchema.name = typeName + request.groupTypeName
            val res = schema.items
            // Only the first element is inspected, so it alone stands for every element of the
            // container.
            if (typedObject.isEmpty()) {
                return unknownObject()
            }

            arraySchema.items = transformToRefNodeIfMatched(
                res as Schema<Any>,
                typedObject[0],
                genericHelper.unwrapTypename(typeName),
                schemaRefDescription,
                request
            )
        } else if (typedObject is Collection<*>) {
            if (typedObject.isEmpty()) {
                return unknownObject()
            }
            val arraySchema = Schema<Any>()
            arraySchema.type = "array"
            arraySchema.name = typeName + request.groupTypeName
            val res = schema.items
            arraySchema.items = transformToRefNodeIfMatched(
                res as Schema<Any>,
                typedObject.first(),
                genericHelper.unwrapTypename(typeName),
                schemaRefDescription,
                request
            )
        }
        return schema
    }

    /**
     * Placeholder for containers with no sample element: an object with an empty property map. It
     * is written as properties: {} because the NON_NULL setting drops only nulls.
     */
    private fun unknownObject(): Schema<Any> {
        val item = Schema<Any>()
        item.type = "object"
        item.properties = HashMap()
        return item
    }

    /**
     * 保存OpenAPI到文件
     */
    @Throws(IOException::class)
    private fun writeOpenAPIToFile(openAPI: OpenAPI?, fileType: String) {
        try {
            // A null model, as from a failed conversion, writes nothing and opens no dialog.
            if (openAPI == null) return
            // Only the exact string "yaml" selects YAML, and any other value writes JSON. The
            // suggested file name still ends with the given type.
            val mapper: ObjectMapper = if (fileType == "yaml") {
                // The YAML output leaves out the leading document start marker.
                ObjectMapper(
                    YAMLFactory()
                        .disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER)
                )
            } else {
                ObjectMapper()
            }
            // Null fields are skipped, so unset schema keywords do not show up as null entries.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
            mapper.addMixIn(Schema::class.java, SchemaMinIn::class.java)
            mapper.addMixIn(MediaType::class.java, SchemaMinIn::class.java)
            val prettyPrinter = mapper.writerWithDefaultPrettyPrinter()
            // The save dialog is scheduled on the UI thread in a non-modal state, so this method
            // returns before the user picks a file.
            ApplicationManager.getApplication().invokeLater({
                try {
                    val fileDescriptor = FileSaverDescriptor(
                        "Export Openapi",
                        "Choose directory to export setting to",
                    )
                    fileDescriptor.withHideIgnored(false)
                    val dialog = FileChooserFactory.getInstance()
                        .createSaveFileDialog(fileDescriptor, null as Project?)
                    // Suggests openapi.yaml or openapi.json, matching the chosen type.
                    val fileWrapper = dialog.save(
                        null as VirtualFile?,
                        "openapi.$fileType"
                    )
                    // Cancelling the dialog gives null, and nothing is written.
                    if (fileWrapper != null) {
                        val virtualFile = fileWrapper
                        // The write runs on a pooled thread, off the UI thread, and its errors are
                        // only printed.
                        ApplicationManager.getApplication().executeOnPooledThread {
                            try {
                                prettyPrinter.writeValue(virtualFile.file, openAPI)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (err: Exception) {
                    err.printStackTrace()
                }

            }, ModalityState.NON_MODAL)
        } catch (err: Exception) {
            err.printStackTrace()
        }

    }

    /**
     * Public entry point, with type defaulting to yaml. It returns once the dialog is scheduled
     * and gives the caller no result or error.
     */
    fun exportOpenApi(requests: List<Request>, type: String = "yaml") {
        try {
            writeOpenAPIToFile(requestConvertOpenApi(requests), type)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }
}
