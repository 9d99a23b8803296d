/*
 * Converts a list of extracted API requests into a Swagger 2.0 document and saves it as YAML or
 * JSON through an IntelliJ save dialog. exportOpenApi drives the flow: requestConvertOpenApi
 * builds one Operation per request by running the path, query, header, form, body and response
 * handlers in turn, then files it under a Path keyed by the normalized URL. Header handling must
 * run before form handling, because the Content-Type value it returns decides whether form
 * parameters are emitted. Body and response schemas are built from sample objects through the
 * formatter, registered as named definitions and referenced by RefModel. PSI lookups for type
 * names run inside read actions, and the file dialog is scheduled on the Swing event thread.
 */
package com.api.helper.export.openapi.openApiVersion

import com.api.helper.export.openapi.OpenApiFormatter
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.fileChooser.FileSaverDialog
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiParameter
import com.lannovia.common.model.FormParam
import com.lannovia.common.model.FrameType
import com.lannovia.common.model.Header
import com.lannovia.common.model.Param
import com.lannovia.common.model.PathParam
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.idea.psi.resourceMethod
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.config.rule.computer
import com.lannovia.intellij.jvm.element.ExplicitMethod
import com.lannovia.intellij.jvm.element.ExplicitParameter
import io.swagger.models.Info
import io.swagger.models.Model
import io.swagger.models.ModelImpl
import io.swagger.models.Operation
import io.swagger.models.Path
import io.swagger.models.RefModel
import io.swagger.models.Response
import io.swagger.models.Swagger
import io.swagger.models.parameters.BodyParameter
import io.swagger.models.parameters.FormParameter
import io.swagger.models.parameters.HeaderParameter
import io.swagger.models.parameters.PathParameter
import io.swagger.models.parameters.QueryParameter
import io.swagger.models.properties.ArrayProperty
import io.swagger.models.properties.BooleanProperty
import io.swagger.models.properties.DecimalProperty
import io.swagger.models.properties.IntegerProperty
import io.swagger.models.properties.ObjectProperty
import io.swagger.models.properties.Property
import io.swagger.models.properties.PropertyBuilder
import io.swagger.models.properties.StringProperty
import java.io.IOException
import java.util.LinkedHashMap
import javax.swing.SwingUtilities

/**
 * Holds the collaborators shared by every conversion step: the formatter supplies properties for
 * sample objects and descriptions for types, the generic helper with the setting binder turns PSI
 * type text into the names used for definitions, and the rule computer helps decide which
 * parameter is the request body.
 */
class OpenApiConvert2(
    private val openApiFormatter: OpenApiFormatter,
    private val genericHelper: GenericHelper,
    private val settingBinder: DefaultSettingBinder,
    private var ruleComputer: RuleComputer
) {

    /**
     * An exception thrown while handling any request is caught here and turns the whole result
     * into null, so nothing is exported. handlerPath and handlerHeader catch their own errors, but
     * failures in the query, form, body and response handlers reach this catch.
     */
    private fun requestConvertOpenApi(requests: List<Request>): Swagger? {
        return try {
            val swagger = Swagger()
            swagger.info(Info().title("API Documentation").version("1.0"))
            // Reuses the Path already registered for the same URL, so a GET and a POST on users
            // both land under /users; the leading slash is added first so that users and /users
            // map to one key. A null URL gets a fresh, unshared Path.
            requests.forEach { request ->
                val path = request.path?.url()
                    ?.let { swagger.getPath(if (!it.startsWith("/")) "/$it" else it) } ?: Path()
                // The request name serves as both summary and description of the operation.
                val operation = Operation().apply {
                    summary(request.name)
                    description(request.name)
                }

                handlerPath(request.paths,operation)
                handlerQuery(request.querys,operation)
                // Must run before handlerForm, because the returned Content-Type value selects the
                // form encoding, or none.
                val contentType = handlerHeader(request.headers,operation)
                handlerForm(contentType, request, operation)
                handlerBody(request, operation, swagger)
                handlerResponses(request, swagger, operation)
                // Each verb fills its own slot on the shared Path; a second request with the same
                // URL and verb replaces the earlier operation.
                when (request.method) {
                    "GET" -> path.get(operation)
                    "POST" -> path.post(operation)
                    "PUT" -> path.put(operation)
                    "PATCH" -> path.patch(operation)
                    "DELETE" -> path.delete(operation)
                    "OPTIONS" -> path.options(operation)
                    "HEAD" -> path.head(operation)
                    else -> {
                        // An unsupported verb such as TRACE is only logged to stdout and then
                        // stored as GET, which displaces any real GET on the same Path.
                        println("HTTP method ${request.method} is not supported in Swagger 2.0")
                        path.get(operation)
                    }
                }

                request.path?.let { p ->
                    val formattedPath = p.url()?.let { if (!it.startsWith("/")) "/$it" else it }
                    // Paths are keyed by URL, and requests with the same URL share one Path, so
                    // each method is kept under it. A request whose path is null is never added.
                    swagger.path(formattedPath, path)
                }

            }
            swagger
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Adds every path variable as a required parameter, since a URL template cannot omit one. The
     * declared type is lowercased; for array the item type is read from the schema's items.type,
     * so a schema {items: {type: integer}} gives integer items, and a missing entry defaults to
     * string. An exception stops the loop but keeps the parameters already added and lets
     * conversion continue.
     */
    private fun handlerPath(paths: List<PathParam>?, operation: Operation) {
        try {

            paths?.forEach { path ->
                val schemaParam = path.schema
                val parameter = PathParameter().apply {
                    name(path.name)
                    description(path.desc)
                    required(true)
                    example(path.value)
                    type(path.type?.lowercase())
                    if (type == "array") {
                        val schemaMap = schemaParam as? Map<*, *>
                        val items = (schemaMap?.get("items") as? Map<*, *>)?.get("type") as? String
                        val itemType = items ?: "string"
                        val arrayProperty = PropertyBuilder.build(itemType, null, null)
                        this.items = arrayProperty
                    }
                }
                operation.addParameter(parameter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps loose type names onto Swagger primitive names case-insensitively, e.g. Double becomes
     * number; anything unrecognized, such as long or date, falls back to string.
     */
    private fun convertToSwaggerType(type: String): String {
        return when (type.lowercase()) {
            "string" -> "string"
            "int", "integer" -> "integer"
            "float", "double" -> "number"
            "bool", "boolean" -> "boolean"
            else -> "string"  // Default to string for unknown types
        }
    }


    /**
     * Adds each header as a parameter and returns the value of the header named exactly
     * Content-Type, with letter case mattering. If several headers match, the last one wins; null
     * means none was found.
     */
    private fun handlerHeader(headers: List<Header>?, operation: Operation): String? {
        var contentType: String? = null
        try {
            headers?.forEach { header ->
                val parameter = HeaderParameter().apply {
                    name(header.name)
                    type(header.type)
                    description(header.desc)
                    required(header.required ?: false)
                    example(header.value)
                }
                operation.addParameter(parameter)
                if (header.name == "Content-Type") {
                    contentType = header.value.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return contentType
    }

    /**
     * Works like handlerPath for query parameters, except that required comes from the parameter,
     * with absent meaning optional, and a null type leaves the parameter untyped.
     */
    private fun handlerQuery(params: List<Param>?, operation: Operation) {
        params?.forEach { param ->
            val schemaparam = param.schema
            val parameter = QueryParameter().apply {
                name(param.name)
                description(param.desc)
                required(param.required ?: false)
                val paramType = param.type
                if (paramType != null) {
                    type(paramType.lowercase())
                    if (type == "array") {
                        val schemaMap = schemaparam as? Map<*, *>
                        val items = (schemaMap?.get("items") as? Map<*, *>)?.get("type") as? String
                        val itemType = items ?: "string"
                        val arrayProperty = PropertyBuilder.build(itemType, null, null)
                        this.items = arrayProperty
                    }
                }
            }
            operation.addParameter(parameter)
        }
    }

    /**
     * Emits form parameters only when the Content-Type is exactly one of the two form encodings; a
     * value carrying extra attributes such as a boundary, or any other media type, adds nothing.
     */
    private fun handlerForm(contentType: String?, request: Request?, operation: Operation) {
        if (contentType == null) return
        when (contentType) {
            "multipart/form-data" -> {
                createRequestFormData(request?.formParams, contentType, operation)
            }

            "application/x-www-form-urlencoded" -> {
                createRequestFormData(request?.formParams, contentType, operation)
            }
        }
    }


    /**
     * Needs both a body sample and a non-blank body type. The class name comes from the method's
     * body parameter and is read under a read action because it touches PSI. The schema is stored
     * as a definition under that class name, and the operation points at it through a parameter
     * named body; when no body parameter is found the name is null and nothing is added.
     */
    private fun handlerBody(request: Request?, operation: Operation, swagger: Swagger) {
        if (request?.body == null || request.bodyType.isNullOrBlank()) return
        val nameBody = ApplicationManager.getApplication()
            .runReadAction(Computable { getRequestBodyClassname(request) })
        val res = ApplicationManager.getApplication().runReadAction(Computable {
            nameBody?.let {
                parseToJsonSchemaWithoutRefModel(
                    request, request.body, nameBody, request.bodyAttr
                )
            }
        })
        if (res != null) {
            val parameter = BodyParameter().apply {
                name("body")
                schema(RefModel(nameBody))
            }
            operation.addParameter(parameter)
            swagger.addDefinition(nameBody, res)
        }
    }

    /**
     * Builds the status-keyed response map; a request without declared responses gets a single 204
     * entry.
     */
    private fun handlerResponses(request: Request, swagger: Swagger, operation: Operation) {
        val responses = LinkedHashMap<String, Response>()

        if (request.response == null || request.response.isNullOrEmpty()) {
            val defaultResponse = Response()
            defaultResponse.description("No Content")
            responses["204"] = defaultResponse
            operation.responses = responses
            return
        }

        val application = ApplicationManager.getApplication()
        // Responses are keyed only as 200 or 204, so when several responses share a status the
        // later one replaces the earlier entry.
        request.response?.forEach { resp ->
            val bodyDoc = resp.body
            // The description falls back to the formatter's return description for the resource
            // method; the type name falls back to the method's return type resolved under a read
            // action, then to Object.
            val desc = resp.bodyDesc
                ?: resourceMethod(request)?.let { openApiFormatter.findReturnOfMethod(it) }
            val typeName = resp.bodyTypedObjectStrByRule ?: application.runReadAction(Computable {
                val method = request.explicitMethod as ExplicitMethod
                val returnRes = method.getReturnType()
                genericHelper.getRead(settingBinder, returnRes?.canonicalText())
            }) ?: "Object"

            // A response without a body sample is documented as 204 No Content.
            if (bodyDoc == null) {
                val noContentResponse = Response()
                noContentResponse.description("No Content")
                responses["204"] = noContentResponse
            } else {
                // bodyDoc is non-null here, so this result is never null and the branch always
                // records a 200 that references a definition named after the type.
                val res = parseToJsonSchemaWithoutRefModel(request, bodyDoc, typeName, desc)
                if (res != null) {
                    val responseSuccess = Response()
                    responseSuccess.description(desc)
                    responseSuccess.responseSchema(RefModel(typeName))
                    responses["200"] = responseSuccess
                    swagger.addDefinition(typeName, res)
                }
            }
        }

        operation.responses = responses
    }


    /**
     * Wraps a sample value into a top-level model described by rootDesc. Scalars become one
     * property named typeName. A map is expanded, and its object properties are copied flat onto
     * the model. Arrays, lists and other collections become an array property whose item schema
     * comes from the first element only; an empty one has no items. Any other value becomes an
     * empty object property. List is tested before Collection, so the Collection branch is reached
     * only by other collections such as sets.
     */
    private fun parseToJsonSchemaWithoutRefModel(
        request: Request, typedObject: Any?, typeName: String, rootDesc: String?
    ): Model? {
        return when (typedObject) {
            null -> null
            else -> {
                ModelImpl().also { model ->
                    model.description = rootDesc
                    when (typedObject) {
                        is String -> model.property(typeName, StringProperty())
                        is Number -> {
                            // Only Int and Long count as integers, e.g. 5 gives an integer
                            // property; Short, Byte, Float, Double and other numbers, e.g. 2.5,
                            // give a decimal property.
                            if (typedObject is Int || typedObject is Long) {
                                model.property(typeName, IntegerProperty())
                            } else {
                                model.property(typeName, DecimalProperty())
                            }
                        }

                        is Boolean -> model.property(typeName, BooleanProperty())
                        is Map<*, *> -> {
                            val property =
                                parseToJsonSchemaWithoutRef(request, typedObject, typeName, rootDesc)
                            // Properties are copied only when the formatter returned an object
                            // property; any other kind leaves the model without properties.
                            if (property != null && property is ObjectProperty) {
                                property.properties.forEach { (k, v) ->
                                    model.addProperty(k, v)
                                }
                            }
                        }

                        is Array<*> -> model.property(typeName, ArrayProperty().also { arrayProperty ->
                            typedObject.firstOrNull()?.let {
                                arrayProperty.items(
                                    parseToJsonSchemaWithoutRef(
                                        request, it, typeName, rootDesc
                                    )
                                )
                            }
                        })

                        is List<*> -> model.property(typeName, ArrayProperty().also { arrayProperty ->
                            typedObject.firstOrNull()?.let {
                                arrayProperty.items(
                                    parseToJsonSchemaWithoutRef(
                                        request, it, typeName, rootDesc
                                    )
                                )
                            }
                        })

                        is Collection<*> -> model.property(typeName, ArrayProperty().also { arrayProperty ->
                            typedObject.firstOrNull()?.let {
                                arrayProperty.items(
                                    parseToJsonSchemaWithoutRef(
                                        request, it, typeName, rootDesc
                                    )
                                )
                            }
                        })

                        else -> model.property(typeName, ObjectProperty())
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null sample; otherwise delegates the walk to the formatter with an empty
     * prefix. The callback passed to it leaves properties whose type name is key untouched and
     * hands every other one to transformToRefNodeIfMatched, together with the description found
     * for its type name.
     */
    private fun parseToJsonSchemaWithoutRef(
        request: Request, typedObject: Any?, typeName: String, description: String?
    ): Property? {
        if (typedObject == null) return null
        val result = openApiFormatter.parseObjectAppSwagger2(
            "",
            typedObject,
            typeName,
            description
        ) { property, schemaTypedObject, schemaTypedName, schemaDescription ->
            if (schemaTypedName == "key") return@parseObjectAppSwagger2 property
            val schemaClassDescription = openApiFormatter.findDescriptionForTypeName(schemaTypedName)
            transformToRefNodeIfMatched(
                property, schemaTypedObject, schemaTypedName, schemaClassDescription, request
            )
        }

        return result
    }

    /**
     * Adjusts a property produced during the schema walk and normally returns the same instance. A
     * map-valued node is renamed to its type name plus the request's group type name, e.g. User
     * with group V1 gives UserV1, and takes the looked-up description. For an empty array or
     * collection, a placeholder object is returned instead. For a non-empty one, the first element
     * is processed against the existing items property with the unwrapped type name, so any
     * renaming happens in place on those items.
     */
    private fun transformToRefNodeIfMatched(
        property: Property, typedObject: Any?, typeName: String, schemaRefDescription: String?, request: Request
    ): Property {
        when (typedObject) {
            is Map<*, *> -> {
                property.name = typeName + request.groupTypeName
                property.description = schemaRefDescription
            }

            is Array<*> -> {
                val arrayNode = property as ArrayProperty
                if (typedObject.isEmpty()) return unknownObjectSwagger2()
                val propertyItems = (property as ArrayProperty).items
                val res = ArrayProperty().apply {
                    items = transformToRefNodeIfMatched(
                        propertyItems,
                        typedObject[0],
                        genericHelper.unwrapTypename(typeName),
                        schemaRefDescription,
                        request
                    )
                }
            }

            is Collection<*> -> {
                val arrayNode = property as ArrayProperty
                if (typedObject.isEmpty()) return unknownObjectSwagger2()
                val propertyItems = (property as ArrayProperty).items
                val res = ArrayProperty().apply {
                    items = transformToRefNodeIfMatched(
                        propertyItems,
                        typedObject.first(),
                        genericHelper.unwrapTypename(typeName),
                        schemaRefDescription,
                        request
                    )
                }
            }
        }
        return property
    }

    /**
     * Placeholder for arrays with no element to infer a schema from: an object with an empty
     * property map and a fixed description.
     */
    private fun unknownObjectSwagger2(): Property {
        return ObjectProperty().also {
            it.description = "This is an unknown object representation"
            it.properties = mutableMapOf()
        }
    }

    /**
     * Adds one form parameter per entry, keeping file as file and mapping other types through
     * convertToSwaggerType, with a null type meaning string. The consumes list is set to the given
     * content type even when there are no form parameters.
     */
    private fun createRequestFormData(formParams: List<FormParam>?, bodyType: String, operation: Operation) {
        formParams?.forEach { param ->
            FormParameter().apply {
                name(param.name)
                type(if (param.type == "file") "file" else convertToSwaggerType(param.type ?: "string"))
                required(param.required ?: false)
                description(param.desc)
                example(param.value)
            }.let {
                operation.addParameter(it)
            }
        }
        operation.consumes(listOf(bodyType))
    }

    /**
     * Returns the type name of the first parameter judged to be the request body, or null when
     * none qualifies. Must run inside a read action because it reads PSI annotations and types.
     */
    private fun getRequestBodyClassname(request: Request): String? {
        val explicitMethod = request.explicitMethod as ExplicitMethod
        for (p in explicitMethod.getParameters()) {
            val param = p as ExplicitParameter
            val psi = param.psi() as PsiParameter
            when {
                // For JAKARTA the first parameter without a JAX-RS annotation is the body.
                request.frame == FrameType.JAKARTA -> {
                    if (!FrameType.isJaxRsParam(psi)) {
                        val type = param.getType()
                        return genericHelper.getRead(settingBinder, type?.canonicalText())
                    }
                }

                else -> {
                    // 有注解RequestBody的参数
                    val isBody = psi.annotations.any {
                        // The PARAM_HTTP_TYPE rule is evaluated once per annotation, so a
                        // parameter without annotations is never picked, even when the rule would
                        // call it body.
                        val paramHttpType = ruleComputer.computer(
                            ClassExportRuleKeys.PARAM_HTTP_TYPE, param
                        )
                        paramHttpType == "body" || it.qualifiedName?.contains("RequestBody") == true
                    }
                    if (isBody) {
                        return genericHelper.getRead(settingBinder, param.getType()?.canonicalText())
                    }
                }
            }
        }
        return null
    }


    /**
     * Returns at once for a null document. yaml selects a YAML mapper that omits the leading
     * document marker; any other value, such as json, selects plain JSON, and both skip null
     * fields. The dialog runs later on the Swing event thread, so this method returns before the
     * file exists, and errors raised there fall outside this try.
     */
    @Throws(IOException::class)
    private fun writeOpenAPIToFile(swagger: Swagger?, fileType: String) {
        try {
            if (swagger == null) return

            val objectMapper = when (fileType) {
                "yaml" -> ObjectMapper(YAMLFactory().disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER))
                else -> ObjectMapper()
            }.apply { setSerializationInclusion(JsonInclude.Include.NON_NULL) }

            SwingUtilities.invokeLater {
                FileSaverDescriptor(
                    "Export Openapi", "Choose directory to export setting to"
                ).apply {
                    withHideIgnored(false)
                }.let { descriptor ->
                    val dialog: FileSaverDialog =
                        FileChooserFactory.getInstance().createSaveFileDialog(descriptor, null as Project?)
                    // Suggests openapi.yaml or openapi.json as the file name; a cancelled dialog
                    // yields null and nothing is written.
                    dialog.save(null as VirtualFile?, "openapi.$fileType")?.let {
                        objectMapper.writeValue(it.file, swagger)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public entry point: builds the document and hands it to the save dialog, defaulting to YAML.
     */
    fun exportOpenApi(requests: List<Request>, type: String = "yaml") {
        val swagger = requestConvertOpenApi(requests)
        writeOpenAPIToFile(swagger, type)
    }
}
