/*
 * Converts a list of parsed HTTP Request objects into one nested project map holding an endpoint
 * folder tree and a data-schema tree. The public parseRequests either formats all requests at once
 * or first splits them per project configured for each request's module, opening a dialog and
 * saving settings when a module has none. Each request becomes an item through request2item. Body
 * and response schemas pass through yapiFormatter.parseObjectApp, whose callback records every
 * named schema in processedSchemaMap and collectedSchemaMapByRequest and returns a $ref node in
 * its place. Because these maps fill only as a side effect of building items, the schema tree must
 * be read after the endpoint tree is built.
 */
package com.api.helper.export.main

import com.api.helper.MyBundle
import com.api.helper.export.main.tree.TreeBuilder
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiParameter
import com.lannovia.common.kit.toJson
import com.lannovia.common.model.FrameType
import com.lannovia.common.model.Request
import com.lannovia.common.utils.anyIsNullOrEmpty
import com.lannovia.common.utils.asDouble
import com.lannovia.common.utils.asInt
import com.lannovia.http.RequestUtils
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.api.account.TableName
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.DefaultFormatFolderHelper
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiFormatter
import com.lannovia.idea.plugin.api.export.yapi.YapiPsiClassHelper
import com.lannovia.idea.plugin.api.export.yapi.getExample
import com.lannovia.idea.plugin.api.export.yapi.getOperationId
import com.lannovia.idea.plugin.api.export.yapi.getStatus
import com.lannovia.idea.plugin.api.export.yapi.getTags
import com.lannovia.idea.plugin.dialog.AccountAddDialogGUI
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import com.lannovia.idea.plugin.utils.ApiConfiguration
import com.lannovia.idea.psi.resourceMethod
import com.lannovia.idea.swing.DefaultMessagesHelper
import com.lannovia.idea.utils.ModuleHelper
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.config.rule.computer
import com.lannovia.intellij.extend.takeIfSpecial
import com.lannovia.intellij.jvm.element.ExplicitMethod

import java.io.File

import javax.swing.table.DefaultTableModel

/**
 * Apifox 格式化
 */
class AppFormatter(
    private val moduleHelper: ModuleHelper,
    private val folderHelper: DefaultFormatFolderHelper,
    private val yapiFormatter: YapiFormatter,
    private val genericHelper: GenericHelper,
    private val messagesHelper: DefaultMessagesHelper,
    private val settingBinder: DefaultSettingBinder,
    private val myProject: Project,
    private val ruleComputer: RuleComputer,
    private val yapiPsiClassHelper: YapiPsiClassHelper,
) {

    /**
     * 已处理过的[Schema](done)项
     */
    private val processedSchemaMap = LinkedHashMap<String, Map<String, Any?>>()

    /**
     * 已处理过的[Schema](done)项依照[Request]为标志进行收集
     */
    private val collectedSchemaMapByRequest = LinkedHashMap<Request, MutableList<Map<String, Any?>>>()

    /**
     * Set only by the two-argument parseRequests and never reset, so a later single-argument call
     * still sees the last value. While it is null, response examples are included and schemas are
     * grouped by schema folder.
     */
    private var config: ApiConfiguration? = null

    /**
     * Formats every request into a single project map without a base folder, using whatever config
     * is currently stored.
     */
    fun parseRequests(requests: List<Request>): Map<String, Any?> {
        return doParseRequests(requests)
    }

    /**
     * Stores config, then formats each project group separately. The key Triple comes from
     * groupRequestsByProjectId: a display label, "folderId,schemaId", and pathBefore. Each
     * doParseRequests call clears processedSchemaMap, so each group's schema tree holds only
     * schemas reached while formatting that group.
     */
    fun parseRequests(
        requests: List<Request>,
        config: ApiConfiguration
    ): Map<Triple<String, String, String>, Map<String, Any?>> {
        this.config = config

        // A request whose module matches several project entries sits in several groups and is
        // formatted once per group.
        return groupRequestsByProjectId(requests, config)
            .mapValues { doParseRequests(it.value, null) }
            .mapKeys { it.key }
    }

    /**
     * Order matters here: the endpoint tree must be built before the schema tree, because building
     * endpoint items is what fills the schema maps.
     */
    private fun doParseRequests(
        requests: List<Request>, baseFolder: String? = null
    ): Map<String, Any?> {
        // Schemas from a previous call would otherwise leak into this call's schema tree.
        // collectedSchemaMapByRequest is not cleared here, so entries keyed by earlier requests
        // remain.
        processedSchemaMap.clear()
        val mutableRequest = mutableListOf<Request>()
        requests.forEach {
            // Each incoming request is passed through yapiFormatter.request2ItemsApifox and the
            // result is appended; all later steps see only these results.
            mutableRequest += yapiFormatter.request2ItemsApifox(it)
        }
        // getHttpCollection runs request2item, which parses body and response schemas and records
        // them. Swapping this line with the next one would leave the schema maps empty when they
        // are read.
        val httpCollection = wrapWithBaseFolder(baseFolder, buildTree(getHttpCollection(mutableRequest)))
        // With a null baseFolder, the Pair from buildSchemaTree becomes a single root node:
        // grouped folders go under "children" and schemas without a folder go under "items".
        val schemaCollection = wrapWithBaseFolder(baseFolder, buildSchemaTree(getSchemaCollection(mutableRequest)))

        //是否生成收集的json
        val createJson: Boolean = MyBundle.message("createJson").toBoolean()
        // toBoolean is true only for the text "true", ignoring case; any other bundle value skips
        // both dumps. Each dump overwrites the file at the path read from the bundle.
        if(createJson){
            //保存到本地的地址
            val createJsonFilePathHttp: String = MyBundle.message("createJsonFilePathHttp")
            File(createJsonFilePathHttp).writeText("${httpCollection.toJson()}")
        }

        if(createJson){
            //保存到本地的地址
            val createJsonFilePathSche: String = MyBundle.message("createJsonFilePathSche")
            File(createJsonFilePathSche).writeText("${schemaCollection.toJson()}")
        }

        // Only httpCollection and dataSchemaCollection carry data; every other collection is
        // exported as an empty list.
        return mapOf(
            "apifoxProject" to "1.1.0",
            "\$schema" to mapOf(
                "app" to "apifox",
                "type" to "project",
                "version" to "1.2.0"
            ),
            "httpCollection" to httpCollection,
            "socketCollection" to emptyList<Any?>(),
            "docCollection" to emptyList<Any?>(),
            "dataSchemaCollection" to schemaCollection,
            "apiTestCaseCollection" to emptyList<Any?>(),
            "environments" to emptyList<Any?>(),
            "hasFullPath" to false,
            "contentMimeTypes" to emptyList<Any?>(),
            "extra" to mapOf("apifoxProject" to "1.0.0")
        )
    }

    /**
     * Passes the flat list of folder nodes to TreeBuilder and returns its result unchanged.
     */
    private fun buildTree(list: List<Map<String, Any?>>): List<Map<String, Any?>> {
        val data = TreeBuilder(list).buildTree()
        return data
    }

    /**
     * Only the first element, the folder nodes, is converted by objectToListMap and rebuilt by
     * TreeBuilder. The second element, the schemas without a folder, passes through untouched.
     */
    private fun buildSchemaTree(pairs: Pair<List<Map<String, Any?>>, List<Map<String, Any?>>?>):Pair<List<Map<String, Any?>>, List<Map<String, Any?>>?> {
        val data = pairs.first
        val first = TreeBuilder().objectToListMap(data)
        val res = TreeBuilder(first).buildTree()
        return Pair(res, pairs.second)
    }

    /**
     * 按照baseFolder（以'/'分隔）逐层包裹数据
     */
    private fun wrapWithBaseFolder(baseFolder: String?, data: Any?): Any? {
        // With no base folder, a Pair becomes one root node whose children are the Pair's first
        // element and whose items are its second; any other data is returned as it is.
        if (baseFolder == null) {
            return if (data is Pair<*, *>) {
                val result = arrayOf(
                    mapOf(
                        "name" to "根目录",
                        "children" to data.first,
                        "items" to data.second
                    )
                )

                result

            } else {
                data
            }
        }

        // Recurses one segment at a time. For example, "a/b/c" yields node "a" with children
        // wrap("b/c"), then node "b" with children wrap("c"). The last call reaches the branches
        // below. Intermediate nodes get empty item arrays.
        if (baseFolder.contains('/')) {
            // Consecutive or trailing slashes produce empty segments, and these become nodes with
            // an empty name.
            val path = baseFolder.split('/')

            val result = arrayOf(
                mapOf(
                    "name" to path.first(),
                    "children" to
                            wrapWithBaseFolder(path.slice(1 until path.size).joinToString(separator = "/"), data),
                    "items" to arrayOf<Any?>()
                )
            )
            return result
        }

        // The innermost folder receives a Pair the same way the root case does: first as children,
        // second as items.
        if (data is Pair<*, *>) {

            val result = arrayOf(
                mapOf(
                    "name" to baseFolder,
                    "children" to data.first,
                    "items" to data.second
                )
            )
            return result
        }
        // Non-Pair data, such as the endpoint tree, is placed entirely under children.
        return arrayOf(
            mapOf(
                "name" to baseFolder,
                "children" to data,
                "items" to arrayOf<Any?>()
            )
        )
    }

    /**
     * Requests are grouped by the name of the folder resolved from their resource. A request
     * without a resource, or whose folder does not resolve, falls into the "" group. groupBy keeps
     * the order in which each name first appears. Each group becomes one folder node whose items
     * are the request items, and names containing '/' are nested by groupByFolderName.
     */
    private fun getHttpCollection(
        requests: List<Request>,
    ): List<Map<String, Any?>> {
        return requests.groupBy {
            val folder = it.resource?.let { resource -> folderHelper.resolveFolder(resource) }
            folder?.name ?: ""
        }.flatMap { (name, endpoints) ->
            listOf(
                mapOf(
                    "name" to name,
                    "children" to arrayOf<Any?>(),
                    "items" to endpoints.map { endpoint -> request2item(endpoint) }
                ).groupByFolderName()
            )
        }
    }

    /**
     * Returns a Pair of folder nodes and ungrouped schemas. With dataSchemaGroupByRequest switched
     * on, schemas follow the endpoint folders of the requests that used them, and the second
     * element is null. A null config takes the folder-based path below.
     */
    private fun getSchemaCollection(requests: List<Request>):
            Pair<List<Map<String, Any?>>, List<Map<String, Any?>>?> {
        if (config?.dataSchemaGroupByRequest == true) {
            return Pair(getSchemaCollectionGroupByRequest(requests), null)
        }

        // Groups every schema collected so far by its schema folder. processedSchemaMap is
        // cleared at the start of each doParseRequests call, so only schemas from the current
        // call are included.
        val group = processedSchemaMap.entries.groupBy {
            // The lookup uses the map key, which is the type name with the request's group suffix
            // appended, not the bare type name.
            val resource = yapiFormatter.findPsiClassFrom(it.key)
            val folder = resource?.let { resource -> folderHelper.resolveSchemaFolder(resource) }
            folder?.name ?: ""
        }

        // Collects schemas whose folder name is blank from all groups into one flat list,
        // deduplicated by id across the whole list.
        val list1 = group.map { (name, nodes) ->
            val distinctById = nodes.map { it.value }.distinctById()
            if (distinctById.isEmpty()) {
                null //ignore
            } else if (name.isBlank()) {
                distinctById
            } else {
                null //在List2中有需要的数据
            }
        }.filterNotNull().flatten().distinctById()

        // Builds one folder node per non-blank folder name. Its items are that folder's schemas
        // deduplicated by id, nested by '/' through groupByFolderName.
        val list2 = group.map { (name, nodes) ->
            val distinctById = nodes.map { it.value }.distinctById()
            if (distinctById.isEmpty()) {
                null //ignore
            } else if (name.isBlank()) {
                null //在List1中有需要的数据
            } else {
                mapOf(
                    "name" to name,
                    "children" to arrayOf<Any?>(),
                    "items" to distinctById
                ).groupByFolderName()
            }
        }.filterNotNull()

        // The folder nodes come first and the loose schemas second; wrapWithBaseFolder maps them
        // to children and items in that order.
        return Pair(list2, list1)
    }

    /**
     * Reads each request's schemas from collectedSchemaMapByRequest and merges them per endpoint
     * folder, deduplicated by id within that folder. A schema used in two folders appears in both,
     * and folders without schemas are dropped. The schemas are present only if request2item has
     * already run for these requests.
     */
    private fun getSchemaCollectionGroupByRequest(
        requests: List<Request>,
    ): List<Map<String, Any?>> {
        return requests.groupBy {
            val folder = it.resource?.let { resource -> folderHelper.resolveFolder(resource) }
            folder?.name ?: ""
        }.map { (name, endpoints) ->
            val distinctById = endpoints.flatMap { request2SchemaItems(it) }.filterNotNull().distinctById()
            if (distinctById.isEmpty()) {
                null //ignore
            } else {
                mapOf(
                    "name" to name,
                    "children" to arrayOf<Any?>(),
                    "items" to distinctById
                ).groupByFolderName()
            }
        }.filterNotNull()
    }

    /**
     * Keeps the first map for each id. Maps without an "id" key all share the null key, so only
     * the first of them survives.
     */
    private fun List<Map<String, Any?>>.distinctById(): List<Map<String, Any?>> {
        return this.distinctBy { it["id"] }
    }

    /**
     * 名称中含'/'时拆分为嵌套的目录
     */
    private fun Map<String, Any?>.groupByFolderName(): Map<String, Any?> {
        // The name is turned into a string, so a missing name becomes the text "null", which has
        // no '/'.
        val folder = "${this["name"]}"
        if (!folder.contains("/")) {
            return this
        }

        // For example, "user/admin" gives a node "user" whose only child is the original map
        // renamed "admin". The original children and items stay on the innermost node, and deeper
        // paths recurse.
        val path = folder.split('/')
        return mapOf(
            "name" to path.first(),
            "children" to
                    arrayOf((this + ("name" to path.slice(1 until path.size).joinToString(separator = "/"))).groupByFolderName()),
            "item" to arrayOf<Any?>()
        )
    }

    /**
     * 按模块对应的项目对请求分组，未配置项目时弹窗添加
     */
    private fun groupRequestsByProjectId(
        requests: List<Request>,
        config: ApiConfiguration
    ): Map<Triple<String, String, String>, List<Request>> {
        // Maps each project key to the requests belonging to it.
        val mutableMapOf = mutableMapOf<Triple<String, String, String>, MutableList<Request>>()
        // When the request has no resource or no module is found, the bundle's root-file label is
        // used as the module name, so those requests match project entries stored under that
        // label.
        requests.forEach { r ->
            val module = (r.resource?.let { moduleHelper.findModule(it) }
                ?: MyBundle.message("app.setting.accountAddDialogGUI.rootFile.text"))

            // A module may match zero, one or several project entries, compared by exact moduleId
            // equality.
            val projectIds: List<ProjectAndModule> = config.validProjectIds
                .filter { it.moduleId == module }

            // A module without an entry opens the dialog. An empty or cancelled result aborts the
            // whole export with an exception. Otherwise the new entry is serialized into the saved
            // settings, and grouping restarts from the first request with the entry added. The map
            // built so far is discarded.
            if (projectIds.isEmpty()) {
                val res = openDialog(module)
                if (res.anyIsNullOrEmpty()) {
                    throw Exception("Cannot find Project ID of module: $module")
                }
                val setting = settingBinder.read()
                val apiProjectIds = setting.apiProjectIds
                setting.apiProjectIds = apiProjectIds + XmlSerializer.serializeObj(res!!)
                settingBinder.save(setting)

                // Each restart handles at most one missing module, so the recursion goes one level
                // deeper for each module that still lacks a project.
                return groupRequestsByProjectId(requests,
                    ApiConfiguration(
                        config.server,
                        config.token,
                        config.projectIds + res,
                        config.apiOverwriteMode,
                        config.schemaOverwriteMode,
                        config.syncFolder,
                        config.dataSchemaGroupByRequest,
                        config.importApiResponseExample,
                        config.apifoxParamConversionMode
                    )
                )
            }
            // Adds the request once under every matching project entry.
            for (pid in projectIds) {
                // The stored project id text is passed through asDouble and then asInt before it
                // is placed into the label.
                val projectId = pid.projectId.asDouble().asInt()
                val projectName = pid.projectName
                val projectFolder = pid.projectFolder
                val schemaFolder = pid.schemaFolder
                val projectFolderId = pid.projectFolderId
                val pathBefore = pid.pathBefore
                val schemaId = pid.schemaId

                val pId = MyBundle.message("app.AppFormatter.projectId")
                val pName = MyBundle.message("app.AppFormatter.projectName")
                val ip = MyBundle.message("app.AppFormatter.interfacePath")
                val sp = MyBundle.message("app.AppFormatter.schemaPath")
                // The first part is a readable label built from the bundle's captions, for example
                // "<id caption>: 12, <name caption>: P, ...". Entries with identical ids, folders
                // and pathBefore share a key and therefore one group.
                val key = Triple(
                    "$pId: $projectId" + ", " +
                            "$pName: $projectName" + ", " +
                            "$ip: $projectFolder" + ", " +
                            "$sp: $schemaFolder" + ".",
                    "$projectFolderId" + "," + "$schemaId",
                    pathBefore
                )

                // The first request for a key creates its list; later requests append to it.
                if ((mutableMapOf[key] ?: mutableListOf()).isEmpty()) {
                    mutableMapOf[key] = mutableListOf(r)
                    continue
                }

                mutableMapOf[key]!!.add(r)
            }
        }
        return mutableMapOf
    }

    /**
     * Shows the project-entry dialog on the UI thread and blocks the caller until the dialog
     * closes. It returns the dialog's textLine when confirmed and null when cancelled.
     */
    private fun openDialog(module: String): ProjectAndModule? {
        var projectId: ProjectAndModule? = null
        // The result is written to the outer variable because the invokeAndWait lambda cannot
        // return a value to this method.
        ApplicationManager.getApplication().invokeAndWait {
            var projectIds = arrayOf<ProjectAndModule>()
            // The table is filled with the entries currently saved in the settings, each one
            // deserialized from its stored XML text.
            for (element in settingBinder.read().copy().apiProjectIds) {
                projectIds += XmlSerializer.deserializeObj<ProjectAndModule>(element)!!
            }
            val accountAddDialogGUI = AccountAddDialogGUI()
            val defaultTableModel = DefaultTableModel(null, TableName.values())
            for (ids in projectIds) {
                defaultTableModel.addRow(ids.selectAllData())
            }
            accountAddDialogGUI.acquireDataSettingBinder(settingBinder, myProject)
            accountAddDialogGUI.acquireData(defaultTableModel, module, null, "create", null, null)
            if (accountAddDialogGUI.showAndGet()) {
                projectId = accountAddDialogGUI.textLine
            }
        }
        return projectId
    }

    /**
     * For example, "api/x" becomes "/api/x", while "/api" stays unchanged.
     */
    private fun addPrefixIfNotExists(str: String, prefix: String = "/"): String {
        return if (str.startsWith(prefix)) str else "$prefix$str"
    }

    /**
     * conversion request to item
     */
    private fun request2item(request: Request): Map<String, Any?> {

        // Surrounding whitespace is trimmed, and a description that is empty or blank becomes
        // null.
        val description = request.desc
            ?.trim()  //删除多余空格
            ?.takeIf { it.isNotBlank() }

        // "tags" appears twice in this mapOf; the later pair wins, so the exported tags come from
        // request.getTags().
        return mapOf(
            "name" to request.name,
            "tags" to emptyList<Any?>(), //ignore
            "path" to request.path?.toString()?.let { addPrefixIfNotExists(it) },
            "method" to request.method?.lowercase(),
            "parameters" to getParametersFrom(request),
            "commonParameters" to emptyMap<String, Any?>(), //ignore
            "responses" to getResponsesFrom(request),
            "responseExamples" to if (config != null && !config!!.importApiResponseExample) {
                // Examples are left out only when a config is set and its importApiResponseExample
                // is false; with a null config they are included.
                emptyList()
            } else {
                getResponseExamples(request)
            },
            "requestBody" to getRequestBodyFrom(request),
            "cases" to emptyList<Any?>(), //ignore
            "status" to request.getStatus(),
            "tags" to request.getTags(),
            "operationId" to request.getOperationId(),
            "description" to description,

            "maintainer" to request.maintainer
        )
    }

    /**
     * Boxed Long, Short and Byte values fall to the else branch and return false.
     */
    private fun isPrimitiveValue(value: Any?): Boolean {
        return when {
            value is String -> true
            value is Int -> true
            value is Float -> true
            value is Double -> true
            value is Char -> true
            value is Boolean -> true
            else -> false
        }
    }

    /**
     * 从[Request]中取出已组装好的[Schema](done)项
     *
     * @param request 请求
     */
    private fun request2SchemaItems(request: Request): List<Map<String, Any?>> {
        // Returns the schemas recorded while this request's body and response were parsed, or an
        // empty list if that has not happened yet. The lookup depends on Request equality.
        return collectedSchemaMapByRequest[request] ?: listOf()
    }

    /**
     * Parse to json schema without ref map.
     *
     * @param request            the Request
     * @param typeObject         the type object
     * @param typeName           the type name
     * @param rootDesc           the description
     * @param paramOrResponseType the paramOrResponseType 为true代表request为false代表response
     * @return the Map
     */
    private fun parseToJsonSchemaWithoutRef(
        request: Request,
        typeObject: Any?,
        typeName: String,
        rootDesc: String?,
        paramOrResponseType: Boolean = true,
    ): Map<String, Any?>? {
        // A null type object yields null, which makes the callers fall back to their default
        // schemas.
        if (typeObject == null) return null

        // Combinator schemas are parsed first, through the same callback, so they are recorded as
        // schemas too.
        val combinators = createCombinators(request, rootDesc, paramOrResponseType)

        // The result is a mutable HashMap, which lets the root description be written into it
        // below.
        val psiClassSafe = handlerParseObjectApp(typeObject, typeName, rootDesc, request, paramOrResponseType, combinators)

        // 写入当前接口对象的描述
        if(rootDesc!=null){
            // A non-null root description replaces any description the parser set on the root
            // node.
            psiClassSafe["description"] = rootDesc
        }

        return psiClassSafe
    }

    /**
     * 抽取一个组合函数
     */
    private fun createCombinators(
        request: Request,
        rootDesc: String?,
        paramOrResponseType: Boolean = true
    ): Triple<Any?, Any?, Any?> {

        // On the response side this reads the first response with !!. getResponsesFrom calls it
        // only after checking that the list is not empty.
        val bodySchemas = if (paramOrResponseType) request.bodySchemas else request.response!![0].bodySchemas

        // The Triple is in the order anyOf, allOf, oneOf. When there are no bodySchemas, all three
        // are null.
        return bodySchemas?.let {
            Triple(
                processSchemaType(it["anyOf"], request, rootDesc, paramOrResponseType),
                processSchemaType(it["allOf"], request, rootDesc, paramOrResponseType),
                processSchemaType(it["oneOf"], request, rootDesc, paramOrResponseType)
            )
        } ?: Triple(null, null, null)
    }

    private fun processSchemaType(
        schemaList: Any?,
        request: Request,
        rootDesc: String?,
        paramOrResponseType: Boolean
    ): Any? {
        // Only a Set is used; a list or any other value counts as no combinator.
        if (schemaList !is Set<*>) return null

        // Each element's string form serves as the cache key. Elements with no cached type object
        // are skipped, so the result can be an empty list.
        return schemaList.mapNotNull {
            val key = it.toString()
            yapiPsiClassHelper.getTypeObjectCache(key)?.let { typeObject ->
                handlerParseObjectApp(typeObject, key, rootDesc, request, paramOrResponseType)
            }
        }
    }

    /**
     * 调用parseObjectApp解析对象，并收集其中的Schema项
     */
    private fun handlerParseObjectApp(
        typeObject:Any,
        key:String,
        rootDesc:String?,
        request:Request,
        paramOrResponseType:Boolean,
        combinators: Triple<Any?, Any?, Any?>? = null
    ): HashMap<String, Any?> {
        // parseObjectApp calls this lambda for each nested schema it builds, and the returned map
        // replaces that schema in the tree. A schema named "key" is kept as it is. Every other
        // schema gets an id from the hash of its type name plus the group suffix, using
        // groupTypeName for the request side and groupTypeNameReturn for the response side.
        return yapiFormatter.parseObjectApp("", typeObject, key, rootDesc, combinators) { schema, schemaTypedObject, schemaTypedName, schemaDescription ->
            if (schemaTypedName == "key") {
                schema
            } else {

                // 唯一ID标志
                val schemaId = getSchemaId((schemaTypedName + if (paramOrResponseType) request.groupTypeName else request.groupTypeNameReturn).hashCode())

                // Records the schema and returns the reference node that is embedded in its place.
                processSchema(schema, schemaTypedObject, schemaTypedName, schemaDescription, request, paramOrResponseType, schemaId)
            }
        }
    }

    private fun processSchema(
        schema: HashMap<String, Any?>,
        schemaTypedObject: Any,
        schemaTypedName: String,
        schemaDescription: String?,
        request: Request,
        paramOrResponseType: Boolean,
        schemaId: String,
    ): Map<String, Any?> {
        // Description and title are looked up by the bare type name, without the group suffix.
        val schemaClassDescription = yapiFormatter.findDescriptionForTypeName(schemaTypedName)
        val schemaTitle = yapiFormatter.findTitleForTypeName(schemaTypedName)

        // The node returned to the parser is computed first; the recording below does not change
        // it.
        val result = transformToRefNodeIfMatched(schema, schemaTypedObject, schemaTypedName, schemaClassDescription, request, paramOrResponseType)
        // The request's current schema list, or a new list if this is the request's first schema.
        val listForRequest = collectedSchemaMapByRequest[request] ?: mutableListOf()

        // 对已存在的删除
        val processSchema = processedSchemaMap[schemaTypedName]
        // processedSchemaMap is keyed by fullName, so this lookup by the bare type name matches
        // only when the full name equals it. On a match, entries with this id are removed from
        // every request's list, and the entry added below becomes the only copy.
        if (processSchema != null) {
            collectedSchemaMapByRequest.forEach { (_, schemasForIteratingRequest) ->
                // 进行过滤
                schemasForIteratingRequest.removeIf { it["id"] == schemaId }
            }
        }

        // The same string that was hashed into schemaId, so both the id and the exported name vary
        // with the group suffix.
        val fullName = schemaTypedName + if (paramOrResponseType) request.groupTypeName else request.groupTypeNameReturn

        // 将处理完成的Schema项收集起来
        val appDataSchema = mapOf(
            "id" to schemaId,
            "name" to genericHelper.getRead(settingBinder, fullName),
            "description" to (schemaClassDescription ?: schemaDescription),
            "jsonSchema" to schema,
            "displayName" to schemaTitle
        )
        // A later schema with the same full name replaces the earlier one, and the LinkedHashMap
        // keeps the key's first insertion position.
        processedSchemaMap[fullName] = appDataSchema

        // 推入本次请求所需要收集的Schema项
        listForRequest.add(appDataSchema)
        // A new list copying listForRequest is stored, so the request gets an entry even when it
        // had none before.
        collectedSchemaMapByRequest[request] = mutableListOf<Map<String, Any?>>().apply {
            listForRequest.distinctById()
            addAll(listForRequest)
        }

        return result
    }

    /**
     * @param schema 本地的
     * @param typedObject 传递上来的
     * @param typeName 去除泛型的name
     * @param schemaRefDescription 描述
     * @param request Request
     * @param paramOrResponseType true为request false为response
     */
    private fun transformToRefNodeIfMatched(schema:HashMap<String, Any?>,typedObject: Any?,typeName: String,schemaRefDescription:String?,request:Request, paramOrResponseType:Boolean): Map<String,Any?> {
        // Turns an object into a $ref node, and an array or collection into an array schema whose
        // items are handled recursively; any other value returns the local schema unchanged. The
        // id includes the group suffix only when judgeGroupHave is true; otherwise it is the hash
        // of the bare type name, for example "#/definitions/" followed by "User".hashCode().
        return when (typedObject) {
            is Map<*, *> -> {
                val sec = if(judgeGroupHave(request)){
                    getSchemaId((typeName + if (paramOrResponseType) request.groupTypeName else request.groupTypeNameReturn).hashCode())
                }else{
                    getSchemaId(typeName.hashCode())
                }
                mapOf(
                    "\$ref" to sec,
                    "description" to schemaRefDescription
                ).toMap()
            }
            is Array<*> -> {
                // An empty array gives no element to inspect, so a generic object schema is
                // returned.
                if (typedObject.isEmpty()) {
                    return unknownObject()
                }

                // Only the first element is inspected. When the local schema has an "items" map,
                // the method recurses with it and the unwrapped type name, so nested object lists
                // end up as arrays of $ref. Otherwise getRefNode works from the typed value alone.
                val o = schema["items"]
                if(o is HashMap<*, *>){
                    mapOf(
                        "type" to "array",
                        "items" to transformToRefNodeIfMatched(o as HashMap<String,Any?>,typedObject[0], genericHelper.unwrapTypename(typeName),schemaRefDescription,request,paramOrResponseType)
                    ).toMap()
                }else{
                    mapOf(
                        "type" to "array",
                        "items" to getRefNode(typedObject[0], genericHelper.unwrapTypename(typeName))
                    ).toMap()
                }
            }
            is Collection<*> -> {
                // Same handling as arrays, using the collection's first element.
                if (typedObject.isEmpty()) {
                    return unknownObject()
                }
                if(schema["items"] is HashMap<*, *>){
                    val o = schema["items"] as HashMap<String,Any?>
                    mapOf(
                        "type" to "array",
                        "items" to transformToRefNodeIfMatched(o, typedObject.first(), genericHelper.unwrapTypename(typeName),schemaRefDescription,request,paramOrResponseType)
                    ).toMap()
                }else{
                    mapOf(
                        "type" to "array",
                        "items" to getRefNode(typedObject.first(), genericHelper.unwrapTypename(typeName))
                    ).toMap()
                }
            }
            else -> schema
        }
    }

    /**
     * 判断group开关
     */
    private fun judgeGroupHave(request: Request):Boolean{
        // True when the request or its return type uses groups and either the javax or the jakarta
        // validation setting is on. Since && binds tighter than ||, each group flag is paired with
        // the validation check.
        val javaValidation = settingBinder.read().copy().javaValidation
        val jakartaValidation = settingBinder.read().copy().jakartaValidation
        var flag = false
        if(request.groupType && (javaValidation || jakartaValidation) || request.groupTypeReturn && (javaValidation || jakartaValidation)){
            flag = true
        }
        return flag
    }

    /**
     * 获取请求示例(Response)
     *
     * @param request 请求
     */
    private fun getResponseExamples(request: Request): List<Map<String, Any?>>? {
        // Produces one example per response that has a body, always with code 200 and the fixed
        // label. responseId is that response's hashCode, which is the same value getResponsesFrom
        // uses as the response id. A null response list gives null.
        return request.response
            ?.mapNotNull {
                it.body?.run {
                    mapOf(
                        "name" to "成功示例",
                        "code" to 200,
                        "data" to RequestUtils.parseRawBody(this),
                        "responseId" to it.hashCode().toString()
                    )
                }
            }?.toList()
    }

    /**
     * 获取请求体PsiClass名称
     */
    private fun getRequestBodyClassname(request: Request): String? {
        // The body class is taken from the first qualifying parameter, and for JAKARTA frames that
        // is the first parameter without a JAX-RS annotation. Otherwise both the annotation check
        // and the rule are evaluated inside annotations.any, so a parameter with no annotations
        // never qualifies.
        return (request.explicitMethod as ExplicitMethod).parameters
            .firstOrNull { param ->
                val psi = (param.psi() as PsiParameter)
                // For JAKARTA frames the annotation check below is skipped entirely.
                if (request.frame == FrameType.JAKARTA) {
                    return@firstOrNull !FrameType.isJaxRsParam(psi)
                }
                // Matching is by substring, so any annotation whose qualified name contains
                // "RequestBody" qualifies.
                val returnType = psi.annotations.any {
                    val bodyRule = ruleComputer.computer(ClassExportRuleKeys.PARAM_HTTP_TYPE, param) == "body"
                    it.qualifiedName?.contains("RequestBody") == true || bodyRule
                }
                return@firstOrNull returnType
            }?.type?.canonicalText()
    }

    /**
     * 获取请求体
     *
     * @param request 请求
     */
    private fun getRequestBodyFrom(request: Request): Map<String, Any?>? {
        // When formParams is non-null, even as an empty list, the form branch returns here and any
        // JSON body is ignored.
        request.formParams?.let { formParams ->
            val mediaTypeNameFromConfig = "application/x-www-form-urlencoded"

            // A header value must equal "multipart/form-data" exactly; a value such as
            // "multipart/form-data; boundary=x" does not switch the type.
            val mediaTypeName =
                if (formParams.any { it.type == "file" }) {
                    "multipart/form-data"
                } else if (request.headers?.any { it.value == "multipart/form-data" } == true) {
                    "multipart/form-data"
                } else {
                    mediaTypeNameFromConfig
                }
            return mapOf(
                "type" to mediaTypeName,
                "parameters" to formParams.map {
                    // The id is the parameter object's hashCode. A "text" type is exported as
                    // "string", and the sample comes from getExample, falling back to
                    // takeIfSpecial of the value.
                    mapOf(
                        "id" to it.hashCode(),
                        "name" to it.name,
                        "sampleValue" to (it.getExample() ?: it.value?.takeIfSpecial()),
                        "type" to if (it.type == "text") "string" else it.type,
                        "required" to it.required,
                        "schema" to it.schema,
                        "description" to it.desc
                    )
                }.toList()
            )
        }
        // With neither form params nor a body, the item has no request body.
        request.body ?: return null
        // Finding the body class reads PSI, so it and the schema parsing run inside a read action.
        // A missing class name leaves jsonSchema null, and an empty map is exported instead.
        val jsonSchema = ApplicationManager.getApplication().runReadAction(Computable<Map<String, Any?>?> {
            getRequestBodyClassname(request)?.let { typeName ->
                parseToJsonSchemaWithoutRef(request, request.body, typeName, request.bodyAttr)
            }
        })


        return mapOf(
            "type" to "application/json",
            "parameters" to emptyList<Any?>(),
            "jsonSchema" to (jsonSchema ?: emptyMap<String, Any?>())
        )
    }

    /**
     * 生成Yapi格式中'$.mock'到'$.properties.xxx[.X]'中
     *
     * @param typedObject 原始数据
     * @param request     请求
     */
    private fun parseObject(typedObject: Any?, request: Request): Map<String, Any?> {
        // The right-hand map wins on key clashes, so "description" is always replaced, with null
        // when no method return text is found.
        return (yapiFormatter.parseObject("", typedObject) as Map<String, Any?>) +
                ("description"
                        to request.resourceMethod()?.let { yapiFormatter.findReturnOfMethod(it) })
    }

    /**
     * 获取请求参数(path、query、cookie、header)
     *
     * @param request request
     */
    private fun getParametersFrom(request: Request): Map<String, Any?> {
        // Path parameters are always required and share the fixed id "id#NaN". File-type query
        // parameters are dropped, and query examples use the raw value. Content-Type headers are
        // dropped, compared in lower case.
        return mapOf(
            "path" to (request.paths?.map {
                mapOf(
                    "id" to "id#NaN",
                    "name" to it.name,
                    "required" to true,
                    "description" to it.desc,
                    "example" to (it.getExample() ?: it.value?.takeIfSpecial()),
                    "type" to (it.type ?: "string"),
                    "schema" to it.schema
                )
            } ?: listOf()).toList(),
            "query" to (request.querys?.filter { it.type != "file" }?.map {
                mapOf(
                    "name" to it.name,
                    "required" to it.required,
                    "description" to it.desc,
                    "example" to it.value,
                    "type" to (it.type ?: "string"),
                    "schema" to it.schema
                )
            } ?: listOf()).toList(),
            "cookie" to emptyList<Any?>(), //ignore
            "header" to (request.headers?.filter { it.name?.lowercase() != "content-type" }?.map {
                mapOf(
                    "name" to it.name,
                    "value" to it.value,
                    "required" to it.required,
                    "description" to it.desc,
                    "type" to (it.type ?: "string"),
                    "example" to (it.getExample() ?: it.value?.takeIfSpecial())
                )
            } ?: listOf()).toList()
        )
    }

    /**
     * 获取返回示例(Response)
     *
     * @param request 请求
     */
    private fun getResponsesFrom(request: Request): List<Map<String, Any?>> {
        // Without any response, the item gets one schema of type "null".
        request.response?.takeIf { it.isNotEmpty() } ?: return listOf(nullObject())
        // Only the first response is exported here, while getResponseExamples covers all of them.
        val item = request.response!![0]

        val responseBodyTypedObject = item.body
        // The body's own description comes first; if it is absent, the method's return
        // documentation is used.
        val responseRootDesc = item.bodyDesc ?: request.resourceMethod()?.let { yapiFormatter.findReturnOfMethod(it) }
        val app = ApplicationManager.getApplication()
        // The type name comes from the rule result, otherwise from the method's return type (read
        // under a read action), otherwise "Object".
        val responseRootTypeName = item.bodyTypedObjectStrByRule ?: app.runReadAction(Computable<String?> {
            (request.explicitMethod as ExplicitMethod).returnType?.canonicalText()
        }) ?: "Object"

        // A null body yields an empty object schema instead of null.
        val jsonSchema: Map<String, Any?>? = responseBodyTypedObject?.let {
            parseToJsonSchemaWithoutRef(request, it, responseRootTypeName, responseRootDesc, false)
        } ?: mapOf(
            "type" to "object",
            "properties" to mapOf<String, Any?>()
        )

        // The id is the response's hashCode, which matches the responseId given to its example.
        return listOf(
            mapOf(
                "id" to item.hashCode().toString(),
                "name" to null,
                "code" to item.code,
                "contentType" to item.bodyType,
                "jsonSchema" to jsonSchema
            )
        )
    }

    /**
     * 从原始数据中返回对象（如果是极其复杂的类可能出现过长从而溢出）
     *
     * @param typedObject 原始数据
     * @param typeName 数据类型名
     */
    private fun getRefNode(typedObject: Any?, typeName: String): Map<String, Any?> {
        // Like transformToRefNodeIfMatched, but ids always use the bare type name and nothing is
        // recorded. Each array level unwraps the type name once through unwrapTypename.
        return when (typedObject) {
            null -> {
                nullObject()
            }
            is Map<*, *> -> {
                // Any map value becomes a reference to the hash of the type name, without a group
                // suffix.
                mapOf("\$ref" to getSchemaId(typeName.hashCode())).toMap()
            }
            is Array<*> -> {
                // An empty array gives no element to inspect, so a generic object schema is
                // returned.
                if (typedObject.isEmpty()) {
                    return unknownObject()
                }

                mapOf(
                    "type" to "array",
                    "items" to getRefNode(typedObject[0], genericHelper.unwrapTypename(typeName))
                ).toMap()
            }
            is Collection<*> -> {
                // An empty collection gives no element to inspect, so a generic object schema is
                // returned.
                if (typedObject.isEmpty()) {
                    return unknownObject()
                }

                mapOf(
                    "type" to "array",
                    "items" to getRefNode(typedObject.first(), genericHelper.unwrapTypename(typeName))
                ).toMap()
            }
            else -> {
                (yapiFormatter.parseObject("", typedObject) as Map<String, Any?>).toMap()
            }
        }
    }

    /**
     * A new mutable map is created on each call, so callers may change it without affecting other
     * nodes.
     */
    private fun nullObject(): HashMap<String, Any?> {
        val item = HashMap<String, Any?>()
        item["type"] = "null"
        return item
    }

    /**
     * A new map with empty properties is created on each call, standing for an object of unknown
     * shape.
     */
    private fun unknownObject(): HashMap<String, Any?> {
        val item = HashMap<String, Any?>()
        item["type"] = "object"
        item["properties"] = HashMap<String, Any?>()
        return item
    }

    /**
     * For example, 42 becomes "#/definitions/42", and a negative hash keeps its minus sign. Two
     * names with the same hashCode get the same id.
     */
    private fun getSchemaId(hashCode: Int): String {
        return "#/definitions/$hashCode"
    }
}
