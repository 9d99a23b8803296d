/*
 * An array DuckType; componentType peels off one level, and a nested array comes back as
 * ArrayDuckType again.
 */
package com.lannovia.intellij.jvm.duck

import com.intellij.psi.PsiArrayType

class ArrayDuckType(psiType: PsiArrayType) : DuckType(psiType) {

    fun componentType(): DuckType = of((psiType as PsiArrayType).componentType)
}
