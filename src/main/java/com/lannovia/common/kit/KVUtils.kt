package com.lannovia.common.kit

/**
 * Helpers for the attribute maps ("@comment", "@class", "<field>@options") of the type model.
 */
object KVUtils {

    /**
     * Maps each option's "value" to its "desc", e.g. [{value: 1, desc: "on"}] gives {1=on}.
     */
    fun getOptionDescMap(options: List<Map<String, Any?>>, typeName: String): Map<Any?, Any?> {
        // If two options share a value, the last option's desc wins. An option without "desc" maps
        // to null.
        return options.associate { it["value"] to it["desc"] }
    }

    /**
     * The text stored under [key], or "" when the map or the entry is missing.
     */
    fun getUltimateComment(map: Map<*, *>?, key: Any?): String {
        return map?.get(key)?.toString() ?: ""
    }
}
