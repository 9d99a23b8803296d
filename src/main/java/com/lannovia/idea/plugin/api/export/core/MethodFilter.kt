package com.lannovia.idea.plugin.api.export.core

import com.intellij.psi.PsiMethod

/**
 * Decides which API methods are exported.
 */
interface MethodFilter {
    fun checkMethod(method: PsiMethod): Boolean
}

class ConfigurableMethodFilter : MethodFilter {
    /**
     * Accepts every method; no configuration is read here.
     */
    override fun checkMethod(method: PsiMethod): Boolean = true
}
