package com.lannovia.idea.plugin.api.export

/**
 * The kind of doc a context exports ("tree", "request"), matched by ConditionOnDoc.
 */
class ExportDoc private constructor(val doc: String) {
    companion object {
        /**
         * Not a data class, so compare the doc strings, never the instances.
         */
        fun of(doc: String) = ExportDoc(doc)
    }
}
