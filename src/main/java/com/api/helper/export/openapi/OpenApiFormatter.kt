/*
 * Turns a nested tree of maps, lists and plain values that describes a type into either OpenAPI 3
 * `Schema` objects or Swagger 2 `Property` objects, recursing through every level. At each map
 * level it reads side maps keyed by field name, such as `@comment`, `@class`, `@demo` and the
 * `Attrs` keys, and copies their values onto each child it builds. For arrays and collections, the
 * first element decides the item schema. Each object-level node goes through a callback supplied
 * by the caller, and the callback's return value replaces that node. Separate helpers look up a
 * `PsiClass` by name through the action context, then compute a class description or title from
 * rules or doc comments.
 */
package com.api.helper.export.openapi

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.common.constant.Attrs
import com.lannovia.common.kit.KVUtils
import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.common.utils.asBool
import com.lannovia.common.utils.asDouble
import com.lannovia.common.utils.asFloat
import com.lannovia.common.utils.asInt
import com.lannovia.common.utils.asLong
import com.lannovia.common.utils.notNullOrEmpty
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.settings.helper.YapiSettingsHelper
import com.lannovia.intellij.config.rule.RuleComputer
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.jvm.DocHelper
import com.lannovia.intellij.util.forEachValid
import com.lannovia.idea.psi.PsiClassFinder

import io.swagger.models.properties.AbstractProperty
import io.swagger.models.properties.ArrayProperty
import io.swagger.models.properties.BooleanProperty
import io.swagger.models.properties.DoubleProperty
import io.swagger.models.properties.FloatProperty
import io.swagger.models.properties.IntegerProperty
import io.swagger.models.properties.LongProperty
import io.swagger.models.properties.ObjectProperty
import io.swagger.models.properties.Property
import io.swagger.models.properties.StringProperty
import io.swagger.v3.oas.models.media.Schema

import java.math.BigDecimal
import java.util.LinkedList
import java.util.stream.Collectors

/**
 * A Guice singleton whose only state is its injected collaborators, so recursive and repeated
 * calls share no mutable data.
 */
@Singleton
open class OpenApiFormatter {

    @Inject
    private lateinit var genericHelper: GenericHelper

    @Inject
    private lateinit var ruleComputer: RuleComputer

    @Inject
    private lateinit var actionContext: ActionContext

    @Inject
    protected lateinit var docHelper: DocHelper

    @Inject
    protected lateinit var yapiSettingsHelper: YapiSettingsHelper

    /**
     * Builds an OpenAPI 3 schema by recursion. `path` is the dotted location of the node, built by
     * `contactPath`. `typeName` drives value conversion in `handlerEnumConvert`. Only map nodes
     * pass through `onSchemaFound`; scalars and arrays are returned as built.
     */
    fun parseObjectApp(path: String?, typedObject: Any?, typeName: String,
                       commentByParent: String?,
                       onSchemaFound: (Schema<Any>, Any?, String, String?) -> Schema<Any>): Schema<Any> {
        // A null value gives a plain string schema, with nothing marking it nullable.
        if (typedObject == null) {
            return nullObject()
        }

        val item = Schema<Any>()
        item.type = jsonTypeOf(typedObject)

        if (typedObject is Array<*>) {
            // Only the first element is inspected, so it alone decides the item schema; the item
            // type name goes through `genericHelper.unwrapTypename` before recursing.
            val realType = typedObject.firstOrNull()
            if (realType != null) {
                item.items = this.parseObjectApp(contactPath(path, "[]"), realType, genericHelper.unwrapTypename(typeName), commentByParent, onSchemaFound)
            } else {
                // An empty array gives an object item schema with an empty properties map.
                item.items = unknownObject()
            }
        }
        // A Kotlin `Array` is never a `Collection`, so at most one of these two branches runs for
        // a given value.
        if (typedObject is Collection<*>) {
            val realType = typedObject.firstOrNull()
            if (realType != null) {
                item.items = this.parseObjectApp(contactPath(path, "[]"), realType, genericHelper.unwrapTypename(typeName), commentByParent, onSchemaFound)
            } else {
                item.items = unknownObject()
            }
        }

        if (typedObject is Map<*, *>) {
            val properties = LinkedHashMap<String, Schema<Any>>()
            // Each side map is keyed by field name. For example, `@demo` might hold {"age": "18"}
            // and `@comment` {"age": "user age"}; any side map of another shape becomes null
            // through `as?` and is ignored.
            val example = typedObject["@demo"] as? java.util.HashMap<String, Any?>
            val className = typedObject["@class"] as java.util.HashMap<String, String>?
            val comment = typedObject["@comment"] as? Map<String, Any?>

            val required = typedObject[Attrs.REQUIRED_ATTR] as? Map<String, Any?>
            val defaultValue = typedObject[Attrs.DEFAULT_VALUE_ATTR] as? Map<String, Any?>
            val title = typedObject[Attrs.TITLE] as? Map<String, Any?>
            val minLength = typedObject[Attrs.MIN_LENGTH] as? Map<String, Any?>
            val maxLength = typedObject[Attrs.MAX_LENGTH] as? Map<String, Any?>
            val format = typedObject[Attrs.FORMAT] as? Map<String, Any?>
            val pattern = typedObject[Attrs.PATTERN] as? Map<String, Any?>
            val constValue = typedObject[Attrs.CONST] as? Map<String, Any?>
            val readOnly = typedObject[Attrs.READ_ONLY] as? Map<String, Any?>
            val writeOnly = typedObject[Attrs.WRITE_ONLY] as? Map<String, Any?>
            val permitNull = typedObject[Attrs.PERMIT_NULL] as? Map<String, Any?>
            val minimum = typedObject[Attrs.MINIMUM] as? Map<String,Any>
            val maximum = typedObject[Attrs.MAXIMUM] as? Map<String,Any>
            val exclusiveMinimum = typedObject[Attrs.EXCLUSIVE_MINIMUM] as? Map<String,Any>
            val exclusiveMaximum = typedObject[Attrs.EXCLUSIVE_MAXIMUM] as? Map<String,Any>
            val multipleOf = typedObject[Attrs.MULTIPLE_OF] as? Map<String,Any>
            val deprecated = typedObject[Attrs.DEPRECATED] as? Map<String,Any>
            val minItems = typedObject[Attrs.MIN_ITEMS] as? Map<String,Any>
            val maxItems = typedObject[Attrs.MAX_ITEMS] as? Map<String,Any>
            val uniqueItems = typedObject[Attrs.UNIQUE_ITEMS] as? Map<String,Any>

            // The list is created only when the required map has entries, so the schema gets no
            // required list when nothing could be required.
            val requireds = if (!required.isNullOrEmpty()) LinkedList<String>() else null

            // Each entry is handled inside its own try. A field that throws has its stack trace
            // printed and never reaches `properties`, while the remaining fields still get
            // processed.
            typedObject.forEachValid { k, v ->
                try {
                    val key = k.toString()
                    val typedObjectPath = contactPath(path, key)

                    // The field's own comment is passed down as `commentByParent`, so the child's
                    // `onSchemaFound` call receives it.
                    val commentToNextSchema = comment?.get(key)?.toString()

                    // Without a `@class` entry the path serves as the type name. For a field "age"
                    // under "user", that gives "user.age", which `handlerEnumConvert` does not
                    // recognise, so its values stay strings.
                    val typeNameRes = className?.get(key) ?: typedObjectPath

                    // The child is built, and passed through its own callback, before the
                    // attributes below are applied, so those attributes land on whatever schema
                    // the callback returned.
                    val propertyInfo = this.parseObjectApp(typedObjectPath, v, typeNameRes, commentToNextSchema, onSchemaFound)

                    if (comment != null) {
                        comment[k]?.let {
                            propertyInfo.description = it.toString()
                        }
                        // Options live under the key "<field>@options" as a list of maps carrying
                        // "value". The loop walks down nested array items so the enum lands on the
                        // innermost element; for a field holding a list of lists, that is
                        // `items.items`. A failed cast stops the walk where it is.
                        comment[key + "@options"]?.let {
                            var mockPropertyInfo = propertyInfo
                            try {
                                while (mockPropertyInfo.type == "array") {
                                    mockPropertyInfo = mockPropertyInfo.items as Schema<Any>
                                }
                            } catch (e: Exception) {

                            }
                            // Each option value is converted by the field's type name, and options
                            // whose converted value is null are dropped. For example, with
                            // `typeNameRes` "int", the value "1" becomes 1.
                            val optionVals1 = (it as List<Map<String, Any?>>)
                                .stream()
                                .filter { it != null }
                                .map { item -> Pair(item, handlerEnumConvert((item)["value"], typeNameRes)) }
                                .filter { it.second != null }
                                .collect(Collectors.toList())

                            val enumList = optionVals1.map { item -> item.second }
                            val enumListObj = optionVals1.map { item -> item.first }
                            // The enum is set even when the list is empty. The description is
                            // replaced only when options exist; for a non-array field this
                            // overwrites the comment set above.
                            mockPropertyInfo.setEnum(enumList)
                            if (!enumList.isEmpty()) {
                                mockPropertyInfo.setDescription(KVUtils.getOptionDescMap(enumListObj, typeNameRes).toString())
                            }
                        }
                    }

                    // 设置 title
                    // 处理 @title 标签 映射到 title字段
                    title?.get(k)?.let {
                        propertyInfo.setTitle(it.toString())
                    }

                    // 处理 @minLength标签 对应 minLength字段
                    minLength?.get(k)?.let {
                        // The value is stringified before `asInt`, so both numeric and textual
                        // lengths are accepted.
                        propertyInfo.minLength = it.toString().asInt()
                    }

                    // 处理 @maxLength标签 关联到 maxLength字段
                    maxLength?.get(k)?.let {
                        propertyInfo.maxLength = it.toString().asInt()
                    }

                    // 处理 @minimum标签 关联到 minimum字段
                    minimum?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        // The bound is first converted by type name, then parsed as a
                        // `BigDecimal`. Text that cannot be parsed yields null instead of
                        // throwing, which clears the minimum; for example, "10" gives 10 and "abc"
                        // gives null.
                        propertyInfo.setMinimum(handlerEnumConvert(it, typeNameRes)?.toString()?.let { s -> runCatching { BigDecimal(s) }.getOrNull() })
                    }

                    // 处理 @maximum 标签 关联到 maximum 字段
                    maximum?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        propertyInfo.setMaximum(handlerEnumConvert(it, typeNameRes)?.toString()?.let { s -> runCatching { BigDecimal(s) }.getOrNull() });
                    }
                    // 处理 @exclusiveMinimum 标签 关联到 exclusiveMinimum 字段
                    exclusiveMinimum?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        // The exclusive flags are booleans here, matching the OpenAPI 3.0 form
                        // that modifies `minimum` and `maximum`.
                        propertyInfo.setExclusiveMinimum(it.asBool());
                    }
                    // 处理 @exclusiveMaximum 标签 关联到 exclusiveMaximum 字段
                    exclusiveMaximum?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        propertyInfo.setExclusiveMaximum(it.asBool());
                    }
                    // 处理 @multipleOf 标签 关联到 multipleOf 字段
                    multipleOf?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                            propertyInfo.setMultipleOf(handlerEnumConvert(it, typeNameRes)?.toString()?.let { s -> runCatching { BigDecimal(s) }.getOrNull() });
                    }
                    // 处理 @deprecated 标签 关联到 deprecated 字段
                    deprecated?.get(k)?.let {
                        // Unlike the numeric constraints, `deprecated` skips the blank check; any
                        // present value goes through `asBool`.
                        propertyInfo.setDeprecated(it.asBool());
                    }

                    // 处理 @minITEMS标签 对应 minItems字段
                    minItems?.get(k)?.let {
                        // Item counts are converted directly with `asInt`, without stringifying
                        // first as the length limits do.
                        propertyInfo.minItems = it.asInt()
                    }

                    // 处理 @maxITEMS标签 对应 maxItems字段
                    maxItems?.get(k)?.let {
                        propertyInfo.maxItems = it.asInt()
                    }

                    // 处理 @uniqueITEMS标签 对应 uniqueItems字段
                    uniqueItems?.get(k)?.let {
                        propertyInfo.uniqueItems = it.asBool();
                    }

                    // 处理 @format 标签 映射到 format 字段
                    format?.get(k)?.let {
                        propertyInfo.setFormat(it.toString())
                    }

                    pattern?.get(k)?.let {
                        propertyInfo.setPattern(it.toString())
                    }

                    readOnly?.get(k)?.let {
                        propertyInfo.readOnly = it.toString().asBool()
                    }

                    writeOnly?.get(k)?.let {
                        propertyInfo.writeOnly = it.toString().asBool()
                    }

                    // Only a Boolean `true` marks the field required; a string "true" does not.
                    if (required?.get(k) == true) {
                        requireds?.add(key)
                    }

                    // Blank examples are skipped, and the rest are converted to the field's number
                    // type where `handlerEnumConvert` recognises it.
                    example?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        propertyInfo.example = handlerEnumConvert(it, typeNameRes);
                    }

                    defaultValue?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        propertyInfo.setDefault(handlerEnumConvert(it, typeNameRes))
                    }
                    constValue?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                        propertyInfo.setConst(handlerEnumConvert(it, typeNameRes))
                    }

                    permitNull?.get(k)?.let {
                        // Any non-null value under the key marks the field nullable, whatever that
                        // value is.
                        propertyInfo.setNullable(true)
                    }

                    // `LinkedHashMap` keeps fields in the source map's iteration order.
                    properties[key] = propertyInfo

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            item.properties = properties
            // The required list is set only when at least one field was added to it.
            if (requireds.notNullOrEmpty()) {
                item.required = requireds
            }
        }

        if (typedObject is Map<*, *>) {
            // The callback's result replaces the object node; it may return a different schema,
            // for example a reference.
            return onSchemaFound(item, typedObject, typeName, commentByParent)
        } else {
            return item
        }
    }

    /**
     * Joins path segments. (null, "name") gives "name", ("user", "name") gives "user.name", and
     * ("user.tags", "[]") gives "user.tags[]", with no dot before brackets.
     */
    private fun contactPath(path: String?, subPath: String): String {
        return if (path.isNullOrBlank()) {
            subPath
        } else {
            if (subPath == "[]") {
                "$path$subPath"
            } else {
                "$path.$subPath"
            }
        }
    }

    /**
     * Used for the items of empty arrays. It carries an empty, non-null properties map.
     */
    private fun unknownObject(): Schema<Any> {
        val item = Schema<Any>()
        item.type = "object"
        item.properties = HashMap<String, Schema<Any>>()
        return item
    }

    private fun nullObject(): Schema<Any> {
        val item = Schema<Any>()
        item.type = "string"
        return item
    }

    /**
     * Maps a value to a JSON Schema type name. `Int` and `Long` give "integer", while other
     * numbers such as `Double` or `BigDecimal` give "number". The null branch is never reached
     * from `parseObjectApp`, which handles null earlier.
     */
    protected fun jsonTypeOf(typedObject: Any?): String {
        return when (typedObject) {
            null -> {
                "string"
            }
            is String -> {
                "string"
            }
            is Number -> {
                when (typedObject) {
                    is Int -> {
                        "integer"
                    }
                    is Long -> {
                        "integer"
                    }
                    else -> {
                        "number"
                    }
                }
            }
            is Boolean -> {
                "boolean"
            }
            is Array<*> -> {
                "array"
            }
            is List<*> -> {
                "array"
            }
            is Map<*, *> -> {
                "object"
            }
            else -> {
                "object"
            }
        }
    }

    /**
     * Returns null when the class cannot be found. Otherwise it tries the description rule first,
     * then the doc comment, and finally falls back to the class name itself.
     */
    fun findDescriptionForTypeName(className: String): String? {
        var desc: String? = null
        val pc = findClassFrom(className)
        if (pc != null) {
            desc = ruleComputer.computer(ClassExportRuleKeys.CLASS_SCHEMA_DESCRIPTION, pc)
            if (desc == null) {
                desc = docHelper.getAttrOfDocComment(pc) ?: className
            }
        }
        return desc
    }

    fun findClassFrom(className: String): PsiClass? {
        // The lookup runs inside `callInReadUI`, since the IntelliJ platform requires read access
        // for PSI queries.
        val project = actionContext.instance(Project::class)
        return actionContext.callInReadUI { PsiClassFinder.findClass(className, project) }
    }

    /**
     * Unlike the description lookup, there is no fallback here: a missing class or an empty rule
     * result gives null.
     */
    fun findTitleForTypeName(className: String): String? {
        var titleName: String? = null
        val pc = findClassFrom(className)
        if (pc != null) {
            titleName = ruleComputer.computer(ClassExportRuleKeys.CLASS_SCHEMA_TITLE, pc)
        }
        return titleName
    }

    fun findReturnOfMethod(method: PsiMethod): String? {
        // Returns the text of the method's `@return` doc tag, as found by `docHelper`.
        return docHelper.findDocByTag(method, "return")
    }

    /**
     * Swagger 2 counterpart of `parseObjectApp`. The property class follows the value's type.
     * Length and pattern constraints apply only to `StringProperty`, and the enum only to property
     * kinds with typed enums. It handles fewer attributes than the OpenAPI 3 path: no `writeOnly`,
     * `const`, numeric bounds, item counts or `nullable`.
     */
    fun parseObjectAppSwagger2(
        path: String?,
        typedObject: Any?,
        typeName: String,
        commentByParent: String?,
        onPropertyFound: (Property, Any?, String, String?) -> Property
    ): Property {
        // Null becomes an `ObjectProperty` with a fixed description, whereas the OpenAPI 3 path
        // returns a string schema.
        if (typedObject == null) {
            return nullObjectSwagger2()
        }

        // Array and Collection give ArrayProperty, and Map gives ObjectProperty. The casts below rely on
        // this mapping.
        val property = jsonTypeOfSwagger2(typedObject)

        if (typedObject is Array<*>) {
            (property as ArrayProperty).let {
                // As in the OpenAPI 3 path, only the first element decides the item property.
                val realType = typedObject.firstOrNull()
                if (realType != null) {
                    (property as ArrayProperty).items(parseObjectAppSwagger2(contactPath(path, "[]"), realType, genericHelper.unwrapTypename(typeName), commentByParent, onPropertyFound))
                } else {
                    (property as ArrayProperty).items = unknownObjectSwagger2()
                }
            }
        } else if (typedObject is Collection<*>) {
            (property as ArrayProperty).let {
                // A collection is handled like an array, so a `Set` or `List` also gets its item
                // property from its first element.
                val realType = typedObject.firstOrNull()
                if (realType != null) {
                    (property as ArrayProperty).items = parseObjectAppSwagger2(contactPath(path, "[]"), realType, genericHelper.unwrapTypename(typeName), commentByParent, onPropertyFound)
                } else {
                    (property as ArrayProperty).items = unknownObjectSwagger2()
                }
            }
        } else if (typedObject is Map<*, *>) {
            (property as ObjectProperty).let {
                val properties = LinkedHashMap<String, Property>()
                val example = typedObject["@demo"] as? java.util.HashMap<String, Any?>
                val className = typedObject["@class"] as java.util.HashMap<String, String>?
                val comment = typedObject["@comment"] as? Map<String, Any?>
                val required = typedObject[Attrs.REQUIRED_ATTR] as? Map<String, Any?>
                val defaultValue = typedObject[Attrs.DEFAULT_VALUE_ATTR] as? Map<String, Any?>
                val title = typedObject[Attrs.TITLE] as? Map<String, Any?>
                val minLength = typedObject[Attrs.MIN_LENGTH] as? Map<String, Any?>
                val maxLength = typedObject[Attrs.MAX_LENGTH] as? Map<String, Any?>
                val format = typedObject[Attrs.FORMAT] as? Map<String, Any?>
                val pattern = typedObject[Attrs.PATTERN] as? Map<String, Any?>
                val constValue = typedObject[Attrs.CONST] as? Map<String, Any?>
                val readOnly = typedObject[Attrs.READ_ONLY] as? Map<String, Any?>
                val writeOnly = typedObject[Attrs.WRITE_ONLY] as? Map<String, Any?>
                val permitNull = typedObject[Attrs.PERMIT_NULL] as? Map<String, Any?>
                val requireds = if (!required.isNullOrEmpty()) LinkedList<String>() else null
                // Read here, but no field below takes a value from these two maps.
                val mocks = typedObject["@mock"] as? Map<String, Any?>
                val advancedInfo = typedObject["@advanced"] as? Map<String, Any?>

                typedObject.forEachValid { k, v ->
                    try {
                        val key = k.toString()
                        val typedObjectPath = contactPath(path, key)

                        val commentToNextSchema = comment?.get(key)?.toString()

                        val typeNameRes = className?.get(key) ?: typedObjectPath

                        // The child goes through its own callback before the attributes below are
                        // applied to the returned property.
                        val propertyInfo = parseObjectAppSwagger2(typedObjectPath, v, typeNameRes, commentToNextSchema, onPropertyFound)

                        if (comment != null) {
                            comment[k]?.let {
                                propertyInfo.description = it.toString()
                            }
                            comment[key + "@options"]?.let {
                                var mockPropertyInfo = propertyInfo
                                try {
                                    while (mockPropertyInfo.type == "array") {
                                        // An `ArrayProperty` reports type "array", so the loop
                                        // descends into nested item properties until it reaches a
                                        // non-array element.
                                        mockPropertyInfo = (mockPropertyInfo as ArrayProperty).items
                                    }
                                } catch (e: Exception) {

                                }
                                // Same filtering as the OpenAPI 3 path: values are converted by
                                // type name, and options that convert to null are dropped.
                                val optionVals1 = (it as List<Map<String, Any?>>)
                                    .stream()
                                    .filter { it != null }
                                    .map { item -> Pair(item, handlerEnumConvert((item)["value"], typeNameRes)) }
                                    .filter { it.second != null }
                                    .collect(Collectors.toList())

                                val enumList = optionVals1.map { item -> item.second }
                                val enumListObj = optionVals1.map { item -> item.first }
                                // The enum list is converted again to fit the property kind. For
                                // example, [1, 2] on a `StringProperty` becomes ["1", "2"]. Other
                                // kinds, such as `BooleanProperty` or `ObjectProperty`, get the
                                // description but no enum.
                                if (!enumList.isEmpty()) {
                                    if (mockPropertyInfo is IntegerProperty) {
                                        mockPropertyInfo.setEnum(enumList.map { it.asInt() })
                                    } else if (mockPropertyInfo is FloatProperty) {
                                        mockPropertyInfo.setEnum(enumList.map { it.asFloat() })
                                    } else if (mockPropertyInfo is DoubleProperty) {
                                        mockPropertyInfo.setEnum(enumList.map { it.asDouble() })
                                    } else if (mockPropertyInfo is StringProperty) {
                                        mockPropertyInfo.setEnum(enumList.map { it.toString() })
                                    }
                                    mockPropertyInfo.setDescription(KVUtils.getOptionDescMap(enumListObj, typeNameRes).toString())
                                }
                            }
                        }

                        // 处理 title
                        title?.get(k)?.let {
                            propertyInfo.setTitle(it.toString())
                        }

                        // 处理 minLength，仅对 StringProperty 生效
                        minLength?.get(k)?.let {
                            // Only `StringProperty` has length limits here; the value is ignored
                            // on other property kinds.
                            if (propertyInfo is StringProperty) {
                                propertyInfo.minLength = it.toString().asInt()
                            }
                        }

                        // 处理 maxLength，仅对 StringProperty 生效
                        maxLength?.get(k)?.let {
                            if (propertyInfo is StringProperty) {
                                propertyInfo.maxLength = it.toString().asInt()
                            }
                        }

                        // 处理 format
                        format?.get(k)?.let {
                            // Only `AbstractProperty` subclasses expose a settable format, hence
                            // the type check.
                            if (propertyInfo is AbstractProperty) {
                                propertyInfo.format = it.toString()
                            }
                        }

                        //处理完 pattern
                        pattern?.get(k)?.let {
                            if (propertyInfo is StringProperty) {
                                propertyInfo.pattern = it.toString()
                            }
                        }

                        //处理完 readonly
                        readOnly?.get(k)?.let {
                            // `readOnly` is applied to any property kind.
                            propertyInfo.readOnly = it.toString().asBool()
                        }

                        // todo: writeOnly

                        if (required?.get(k) == true) {
                            // As above, only a Boolean `true` adds the field to the required list.
                            requireds?.add(key)
                        }

                        // do not process @const

                        example?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                            // The example keeps the type conversion from `handlerEnumConvert`, so
                            // "18" on an "int" field becomes 18.
                            propertyInfo.example = handlerEnumConvert(it, typeNameRes);
                        }

                        defaultValue?.get(k)?.takeIf { !it.anyIsNullOrBlank() }?.let {
                            // Unlike the example, the default is stored as plain text with no type
                            // conversion.
                            propertyInfo.setDefault(it.toString())
                        }

                        properties[key] = propertyInfo
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                (property as ObjectProperty).properties = properties
                if (requireds.notNullOrEmpty()) {
                    (property as ObjectProperty).requiredProperties = requireds
                }
            }
        }

        if (typedObject is Map<*, *>) {
            // Only object nodes pass through the callback, whose return value replaces the
            // property.
            return onPropertyFound(property, typedObject, typeName, commentByParent)
        }
        return property
    }

    /**
     * Converts a value according to an exact type name. Primitive and boxed names for int, long,
     * float and double map to the matching number conversion, and every other name, such as
     * "java.lang.Short" or "boolean", gives `toString()`. For example, ("5", "long") gives 5L and
     * ("5", "java.lang.Short") gives "5". A null value returns null, which callers use to drop
     * options.
     */
    internal fun handlerEnumConvert(it: Any?, type: String): Any? {
        if (it == null) {
            return null
        }
        return when (type) {
            "java.lang.Integer" -> {
                it.asInt()
            }

            "double" -> {
                it.asDouble()
            }

            "java.lang.Float" -> {
                it.asFloat()
            }

            "int" -> {
                it.asInt()
            }

            "long" -> {
                it.asLong()
            }

            "float" -> {
                it.asFloat()
            }

            "java.lang.Long" -> {
                it.asLong()
            }

            "java.lang.Double" -> {
                it.asDouble()
            }

            else -> {
                it.toString()
            }
        }
    }

    /**
     * Object property standing for a null value; it has no properties map set.
     */
    private fun nullObjectSwagger2(): Property {
        val nullObjectProperty = ObjectProperty()
        nullObjectProperty.description = "This is a null object representation"
        return nullObjectProperty
    }

    /**
     * Used for the items of empty arrays. It has an empty properties map so that it serialises as
     * an object with no fields.
     */
    private fun unknownObjectSwagger2(): Property {
        val objectProperty = ObjectProperty()
        objectProperty.description = "This is an unknown object representation"
        objectProperty.properties = LinkedHashMap()
        return objectProperty
    }

    /**
     * Picks the Swagger 2 property class for a value. Numbers other than `Int`, `Long`, `Float`
     * and `Double`, such as `BigDecimal` or `Short`, become a `StringProperty`. Any `Collection`
     * gives an `ArrayProperty`, which the casts in `parseObjectAppSwagger2` rely on.
     */
    private fun jsonTypeOfSwagger2(typedObject: Any?): Property {
        return when (typedObject) {
            null -> nullObjectSwagger2()
            is String -> StringProperty()
            is Number -> when (typedObject) {
                is Int -> IntegerProperty()
                is Long -> LongProperty()
                is Float -> FloatProperty()
                is Double -> DoubleProperty()
                else -> StringProperty()
            }
            is Boolean -> BooleanProperty()
            is Array<*> -> ArrayProperty()
            is Collection<*> -> ArrayProperty()
            is Map<*, *> -> ObjectProperty()
            else -> ObjectProperty()
        }
    }
}
