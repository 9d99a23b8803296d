package com.lannovia.idea.plugin.api.export.yapi

import com.api.helper.export.openapi.OpenApiFormatter
import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.lannovia.common.kit.KVUtils
import com.lannovia.common.model.FormParam
import com.lannovia.common.model.Header
import com.lannovia.common.model.PathParam
import com.lannovia.common.model.Request
import com.lannovia.common.model.URL
import com.lannovia.idea.plugin.api.export.UrlSelector
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.intellij.util.forEachValid

/**
 * The doc platform's formatter: the type model as JSON schema maps, one request per path, and the
 * class and doc look-ups of OpenApiFormatter.
 */
@Singleton
class YapiFormatter : OpenApiFormatter() {

    @Inject
    lateinit var yapiPsiClassHelper: YapiPsiClassHelper

    @Inject
    private lateinit var urlSelector: UrlSelector

    @Inject
    private lateinit var genericHelper: GenericHelper

    /**
     * The request once per path that the path.multi rule keeps: a copy for each path of several.
     */
    fun request2ItemsApifox(request: Request): List<Request> {
        // Selected inside a read action, so this can be called off the event thread.
        val urls = ApplicationManager.getApplication().runReadAction(Computable { urlSelector.selectUrls(request) }).urls()
        // With one path or none, the request itself is returned, not a copy.
        if (urls.size <= 1) {
            return listOf(request)
        }
        // Shallow copy of Request's own declared fields: lists and maps are shared between copies,
        // and inherited fields are not copied.
        return urls.map { url ->
            Request().also { copy ->
                Request::class.java.declaredFields.forEach { it.isAccessible = true; it.set(copy, it.get(request)) }
                // Only path differs; paths /a and /b give two requests.
                copy.path = URL.of(url)
            }
        }
    }

    fun findPsiClassFrom(className: String): PsiClass? = findClassFrom(className)

    /**
     * The JSON schema of a type model. Each object's schema goes to onSchemaFound, whose answer (a
     * reference) stands in its place; a field's doc comment becomes its description, and its enum
     * constants its enum with their option map as the description, as OpenApiFormatter does. The
     * combinators (anyOf, allOf, oneOf) go on the root.
     */
    @Suppress("UNCHECKED_CAST")
    fun parseObjectApp(
        path: String?, typedObject: Any?, typeName: String, desc: String?, combinators: Triple<Any?, Any?, Any?>?,
        onSchemaFound: (HashMap<String, Any?>, Any, String, String?) -> Map<String, Any?>
    ): HashMap<String, Any?> {
        val item = HashMap<String, Any?>()
        item["type"] = if (typedObject == null) "null" else jsonTypeOf(typedObject)
        // Only the root gets combinators, since nested calls pass null.
        combinators?.let { (anyOf, allOf, oneOf) ->
            anyOf?.let { item["anyOf"] = it }
            allOf?.let { item["allOf"] = it }
            oneOf?.let { item["oneOf"] = it }
        }
        // Arrays and scalars return item as built; only maps go through onSchemaFound.
        when (typedObject) {
            is Array<*>, is Collection<*> -> {
                // Only the first element is modelled; the others are taken to share its type.
                val element = (typedObject as? Array<*>)?.firstOrNull() ?: (typedObject as? Collection<*>)?.firstOrNull()
                // An empty array or collection, or a null first element, gives items of an empty
                // object.
                item["items"] = if (element == null) {
                    hashMapOf("type" to "object", "properties" to HashMap<String, Any?>())
                } else {
                    // The path gains "[]" ("users" gives "users[]"), and the type name loses one
                    // array or generic level.
                    parseObjectApp("$path[]", element, genericHelper.unwrapTypename(typeName), desc, null, onSchemaFound)
                }
            }

            is Map<*, *> -> {
                val comment = typedObject["@comment"] as? Map<*, *>
                val classes = typedObject["@class"] as? Map<*, *>
                val properties = LinkedHashMap<String, Any?>()
                typedObject.forEachValid { k, v ->
                    val key = k.toString()
                    // A blank path leaves the bare key: root key "id" stays "id"; under "user" it
                    // becomes "user.id".
                    val keyPath = if (path.isNullOrBlank()) key else "$path.$key"
                    // Copied, so the description and enum set below never change the map
                    // onSchemaFound returned; without an @class entry the key path is the type
                    // name.
                    val property = HashMap(
                        parseObjectApp(keyPath, v, classes?.get(key)?.toString() ?: keyPath, comment?.get(key)?.toString(), null, onSchemaFound)
                    )
                    comment?.get(key)?.let { property["description"] = it.toString() }
                    (comment?.get("$key@options") as? List<Map<String, Any?>>)?.let { options ->
                        // The constants go on the innermost element of nested arrays.
                        var element = property
                        // List<List<Status>> puts enum on items.items.
                        while (element["type"] == "array" && element["items"] is HashMap<*, *>) {
                            element = element["items"] as HashMap<String, Any?>
                        }
                        element["enum"] = options.map { it["value"] }
                        element["description"] = KVUtils.getOptionDescMap(options, typeName).toString()
                    }
                    properties[key] = property
                }
                item["properties"] = properties
                return HashMap(onSchemaFound(item, typedObject, typeName, desc))
            }
        }
        return item
    }

    /**
     * The JSON schema of a value, with no references.
     */
    fun parseObject(path: String?, typedObject: Any?): Any? {
        // The callback returns each schema unchanged, so objects stay inline; the root type name
        // is empty.
        return parseObjectApp(path, typedObject, "", null, null) { schema, _, _, _ -> schema }
    }
}

// The doc platform's status, tags and operation id of an API and the example of a parameter apart
// from its value: no rule or doc tag of the export sets them, so each is absent and the platform's
// default, or the parameter's value, stands.

fun Request.getStatus(): String? = null

fun Request.getTags(): List<String>? = null

fun Request.getOperationId(): String? = null

fun FormParam.getExample(): Any? = null

fun PathParam.getExample(): Any? = null

fun Header.getExample(): Any? = null
