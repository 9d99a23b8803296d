package com.lannovia.idea.psi

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.lannovia.common.model.Request

/**
 * Where an exported API comes from in the code.
 */
interface PsiResource {
    fun resource(): PsiElement

    fun resourceClass(): PsiClass
}

/**
 * An API method, with the class it was exported from (which may inherit the method).
 */
class PsiMethodResource(private val psiMethod: PsiMethod, private val psiClass: PsiClass) : PsiResource {
    override fun resource(): PsiMethod = psiMethod

    override fun resourceClass(): PsiClass = psiClass
}

/**
 * Null when the request's resource is not a PsiResource.
 */
fun Request.resource(): PsiElement? = (resource as? PsiResource)?.resource()

/**
 * Null when the resource element is not a method.
 */
fun Request.resourceMethod(): PsiMethod? = resource() as? PsiMethod

/**
 * Both functions take one Request on the JVM. The JvmName avoids the signature clash, and Java
 * calls this one as resourceMethodOf.
 */
@JvmName("resourceMethodOf")
fun resourceMethod(request: Request): PsiMethod? = request.resourceMethod()
