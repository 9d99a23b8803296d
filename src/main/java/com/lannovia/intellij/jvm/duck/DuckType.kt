package com.lannovia.intellij.jvm.duck

import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiType

/**
 * A type as exported; its text is the canonical text of the type, e.g. "java.util.List<java.lang.Long>".
 */
open class DuckType(val psiType: PsiType) {

    fun canonicalText(): String = psiType.canonicalText

    override fun toString(): String = canonicalText()

    companion object {
        // Arrays always come back as ArrayDuckType, so callers can test with is.
        fun of(psiType: PsiType): DuckType = if (psiType is PsiArrayType) ArrayDuckType(psiType) else DuckType(psiType)
    }
}
