package com.lannovia.intellij.jvm.element

import com.intellij.psi.PsiParameter
import com.lannovia.intellij.jvm.duck.DuckType

/**
 * An exported method parameter; its type is read both as a property and through a getter.
 */
class ExplicitParameter(private val psiParameter: PsiParameter) {

    fun psi(): PsiParameter = psiParameter

    /**
     * The renamed getter avoids a JVM clash with getType(); recomputed from PSI on each read.
     */
    @get:JvmName("duckType")
    val type: DuckType
        get() = DuckType.of(psiParameter.type)

    fun getType(): DuckType = type
}
