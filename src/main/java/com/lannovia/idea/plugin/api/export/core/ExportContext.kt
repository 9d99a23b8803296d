/*
 * Export contexts form a chain from a parameter or method up to its class. Each holds its PSI
 * element and a parent, and classContext walks the chain upward.
 */
package com.lannovia.idea.plugin.api.export.core

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.lannovia.intellij.jvm.duck.DuckType
import com.lannovia.intellij.jvm.element.ExplicitMethod
import com.lannovia.intellij.jvm.element.ExplicitParameter

/**
 * State of one export step, with free-form values ("exts") that later steps read.
 */
abstract class ExportContext(val parent: ExportContext?) {

    private val exts = HashMap<String, Any?>()

    /**
     * Returns the same map that setExt writes to, never null despite the nullable type, so callers
     * see later writes.
     */
    fun exts(): Map<String, Any?>? = exts

    fun setExt(key: String, value: Any?) {
        exts[key] = value
    }

    /**
     * The cast is unchecked, so a wrong T only fails as a ClassCastException where the caller uses
     * the value; a missing key gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getExt(key: String): T? = exts[key] as T?

    abstract fun psi(): PsiElement
}

class ClassExportContext(private val cls: PsiClass) : ExportContext(null) {
    override fun psi(): PsiClass = cls
}

class MethodExportContext(parent: ClassExportContext, val method: ExplicitMethod) : ExportContext(parent) {

    override fun psi(): PsiMethod = method.psi()

    fun type(): DuckType? = method.returnType
}

class ParameterExportContext(parent: MethodExportContext, val parameter: ExplicitParameter) : ExportContext(parent) {

    override fun psi(): PsiElement = parameter.psi()

    fun type(): DuckType? = parameter.type
}

/**
 * A ClassExportContext answers itself; otherwise the search climbs parents until one is found, or
 * gives null when the chain ends.
 */
fun ExportContext.classContext(): ClassExportContext? = this as? ClassExportContext ?: parent?.classContext()
