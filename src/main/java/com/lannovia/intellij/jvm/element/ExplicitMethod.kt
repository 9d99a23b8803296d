package com.lannovia.intellij.jvm.element

import com.intellij.psi.PsiMethod
import com.lannovia.intellij.jvm.duck.DuckType

/**
 * An exported method. Callers read parameters and return type both as properties and through
 * getters, so each is declared in both forms.
 */
class ExplicitMethod(private val psiMethod: PsiMethod) {

    fun psi(): PsiMethod = psiMethod

    /**
     * Distinct JVM names keep the property getters from clashing with getParameters() and
     * getReturnType().
     */
    @get:JvmName("explicitParameters")
    val parameters: List<ExplicitParameter> = psiMethod.parameterList.parameters.map { ExplicitParameter(it) }

    fun getParameters(): List<ExplicitParameter> = parameters

    @get:JvmName("duckReturnType")
    val returnType: DuckType?
        get() = psiMethod.returnType?.let { DuckType.of(it) }

    fun getReturnType(): DuckType? = returnType
}
