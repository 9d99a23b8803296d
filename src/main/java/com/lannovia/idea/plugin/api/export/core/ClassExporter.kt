package com.lannovia.idea.plugin.api.export.core

import com.google.inject.ImplementedBy
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.lannovia.common.model.Request

/**
 * Without another binding, callers get CompositeClassExporter, which runs every exporter that
 * applies.
 */
@ImplementedBy(CompositeClassExporter::class)
interface ClassExporter {

    /**
     * Hands each API of the class to docHandle; false when the class is not one this exporter
     * handles.
     */
    fun export(cls: PsiClass, docHandle: (Request) -> Unit): Boolean

    fun isApiMethod(method: PsiMethod): Boolean
}
