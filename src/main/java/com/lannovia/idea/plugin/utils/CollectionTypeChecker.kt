/*
 * Turns Java and PSI type descriptions into schema type names: integer, number, boolean, string,
 * or array<element>. The public entry points take an export context, get its DuckType or a type
 * text from its exts, and pass that to DataType.fromType. fromType and isCollectionType call each
 * other, so generic collections unwrap one level per call. Nothing is cached.
 */
package com.lannovia.idea.plugin.utils

import com.lannovia.common.kit.KVUtils
import com.lannovia.idea.plugin.api.export.core.ExportContext
import com.lannovia.idea.plugin.api.export.core.MethodExportContext
import com.lannovia.idea.plugin.api.export.core.ParameterExportContext
import com.lannovia.idea.plugin.api.export.jaxrs.JAXRSRequestClassExporter
import com.lannovia.intellij.jvm.duck.ArrayDuckType
import com.lannovia.intellij.jvm.duck.DuckType

import java.util.Locale
import java.util.Vector
import java.util.regex.Pattern

object CollectionTypeChecker {

    private val COLLECTION_TYPES = setOf(
        List::class.java,
        Set::class.java,
        Vector::class.java
    )

    /**
     * Returns the element's schema type, or "" when the name is neither an array nor a loadable
     * collection. For example, "java.util.List<java.lang.String>" loads java.util.List, its
     * argument maps to "string", and fromType then wraps the result as "array<string>".
     */
    fun isCollectionType(typeName: String): String {
        if (typeName.contains("[]")) {
            // Every "[]" is removed, so "int[][]" also gives "integer" and nested arrays flatten
            // to one level.
            val innerType = typeName.replace("[]", "").trim()
            return DataType.fromType(innerType)
        }
        if (typeName.contains("[") && typeName.contains("]")) {
            val duckArrayType = getDuckArrayType(typeName)
            if (duckArrayType != null) {
                return duckArrayType
            }
        }

        val canonicalName = typeName.substringBefore("<")
        try {
            // Class.forName is case-sensitive and needs a fully qualified name, so simple or
            // unknown names land in the catch and yield "". A raw collection name with no type
            // argument also ends in "".
            val type = Class.forName(canonicalName)
            if (COLLECTION_TYPES.any { it.isAssignableFrom(type) }) {
                getGenericType(typeName)?.let {
                    return DataType.fromType(it)
                }
            }
            return ""
        } catch (e: ClassNotFoundException) {
            return ""
        }
    }

    // reads the element type from a "[... -> type]" description
    fun getDuckArrayType(input: String): String? {
        // The lazy group stops at the first "]", and its content must split on "->" into exactly
        // two parts; for "[x -> long]" the right side "long" maps to "integer".
        val pattern = Pattern.compile("\\[(.*?)]")
        val matcher = pattern.matcher(input)

        if (matcher.find()) {
            val content = matcher.group(1)
            val parts = content.split("->")
            if (parts.size == 2) {
                val right = parts[1].trim()
                return DataType.fromType(right)
            }
        }
        return null
    }

    fun getGenericType(typeName: String): String? {
        // The greedy group runs from the first "<" to the last ">", so "List<List<Long>>" yields
        // "List<Long>"; with qualified names the recursion then produces array<array<integer>>.
        val matchResult = Regex("<(.+)>").find(typeName)?.groupValues
        return matchResult?.get(1)
    }

    fun getDataType(exportContext: ExportContext): String {
        // Method contexts and unlisted contexts give ""; only parameter and JAX-RS field contexts
        // are resolved.
        return when (exportContext) {
            is MethodExportContext -> ""
            is ParameterExportContext, is JAXRSRequestClassExporter.FieldExportContext -> getContextDataType(exportContext)
            else -> ""
        }
    }

    fun getDataTypeForPath(exportContext: ExportContext): String {
        val typeFromContext = getTypeFromContext(exportContext)
        // A null DuckType becomes the text "null", which matches nothing and ends as "string";
        // unsupported contexts throw from getTypeFromContext.
        return DataType.fromType(typeFromContext.toString().lowercase(Locale.ROOT), typeFromContext)
    }

    /**
     * ARRAY and STRING have empty match lists, so the lookup loop never selects them; they only
     * supply the output words.
     */
    private enum class DataType(val value: String, val matches: List<String>) {
        INTEGER(
            "integer",
            listOf(
                "psiclass:integer",
                "psiclass:long",
                "psiclass:short",
                "psiclass:byte",
                "psitype:int",
                "psitype:long",
                "psitype:short",
                "psitype:byte",
                "java.lang.integer",
                "java.lang.long",
                "java.lang.short",
                "java.lang.byte",
                "int",
                "long",
                "short",
                "byte"
            )
        ),
        NUMBER(
            "number",
            listOf(
                "psiclass:double",
                "psiclass:float",
                "psitype:double",
                "psitype:float",
                "java.lang.double",
                "java.lang.float",
                "double",
                "float"
            )
        ),
        BOOLEAN(
            "boolean",
            listOf(
                "psiclass:boolean",
                "psitype:boolean",
                "java.lang.boolean",
                "boolean"
            )
        ),
        ARRAY("array", emptyList()),
        STRING("string", emptyList());

        companion object {
            fun fromType(type: String, duckType: DuckType? = null): String {
                val resType = type.lowercase(Locale.ROOT)
                // Exact matches on the lowercased name come first. After that, an ArrayDuckType
                // recurses on its component with no duck type, then the collection check runs,
                // then a "psiclass:list" prefix gives a bare "array", and anything left is
                // "string".
                for (dataType in entries) {
                    if (dataType.matches.any { it == resType }) {
                        return dataType.value
                    }
                }
                if (duckType is ArrayDuckType) {
                    val typeName = fromType(duckType.componentType().toString())
                    return "${ARRAY.value}<$typeName>"
                }
                val collectionType = isCollectionType(type)
                if (collectionType.isNotBlank()) {
                    return "${ARRAY.value}<$collectionType>"
                }
                if (resType.startsWith("psiclass:list")) {
                    return ARRAY.value
                }

                return STRING.value
            }
        }
    }

    private fun getTypeFromContext(exportContext: ExportContext): DuckType? {
        return when (exportContext) {
            is ParameterExportContext -> exportContext.type()
            is MethodExportContext -> exportContext.type()
            is JAXRSRequestClassExporter.FieldExportContext -> exportContext.type()
            else -> throw IllegalArgumentException("Unsupported context type: ${exportContext::class.java}")
        }
    }

    private fun getContextDataType(exportContext: ExportContext): String {
        // The as? casts treat a missing or non-map "parent" as absent, which selects the DuckType
        // route.
        val parentMap = exportContext.exts()?.get("parent") as? Map<*, *>

        return if (parentMap.isNullOrEmpty()) {
            val typeFromContext = getTypeFromContext(exportContext)
            DataType.fromType(typeFromContext.toString(), typeFromContext)
        } else {
            val basicType = KVUtils.getUltimateComment(
                parentMap["@class"] as? Map<*, *>,
                exportContext.exts()?.get("key")
            )
            // A blank result gives "" instead of the "string" fallback that fromType would return.
            if (basicType.isBlank()) {
                ""
            } else {
                DataType.fromType(basicType)
            }
        }
    }
}
