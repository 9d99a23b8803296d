/*
 * Holds a method filter, two plain value holders and an empty channel list, nested in a class that
 * has no members of its own.
 */
package com.lannovia.idea.plugin.api.export.suv

import com.intellij.psi.PsiMethod
import com.lannovia.idea.plugin.api.export.core.MethodFilter

class SuvApiExporter {

    /**
     * Lets through only the given methods; with none given, every method.
     */
    class ExplicitMethodFilter : MethodFilter {

        /**
         * Null lets every method pass, while an empty list lets none pass.
         */
        var methods: List<PsiMethod>? = null

        override fun checkMethod(method: PsiMethod): Boolean = methods?.contains(method) ?: true
    }

    class DocWrapper(val resource: Any?, val docData: Any?, val name: String?)

    class ApiExporterWrapper(private val name: String) {
        override fun toString(): String = name
    }

    companion object {
        val EXPORTER_CHANNELS: List<Any> = emptyList()
    }
}
