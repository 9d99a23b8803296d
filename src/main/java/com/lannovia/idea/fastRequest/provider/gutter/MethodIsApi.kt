/*
 * Declares one Boolean test that implementers apply to a single PsiMethod.
 */
package com.lannovia.idea.fastRequest.provider.gutter

import com.intellij.psi.PsiMethod

interface MethodIsApi {
    fun isApiMethod(method: PsiMethod):Boolean
}
