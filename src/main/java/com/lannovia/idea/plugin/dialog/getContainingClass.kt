/*
 * Top-level helper that returns the class declaring the method, or null if there is none.
 */
package com.lannovia.idea.plugin.dialog

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

fun getContainingClass(psiMethod: PsiMethod): PsiClass? = psiMethod.containingClass
