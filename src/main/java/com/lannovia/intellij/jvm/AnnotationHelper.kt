package com.lannovia.intellij.jvm

import com.google.inject.Singleton
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiModifierListOwner

@Singleton
class AnnotationHelper {

    /**
     * True when the class, or any class or interface it extends, carries the annotation.
     */
    fun hasAnnAndInherit(psiClass: PsiClass, annName: String): Boolean {
        // seen visits each class once, so a class reached through two supertypes, or a looping
        // hierarchy, ends the search.
        return hasAnnAndInherit(psiClass, annName, HashSet())
    }

    private fun hasAnnAndInherit(psiClass: PsiClass, annName: String, seen: MutableSet<PsiClass>): Boolean {
        // add returns false for a class already visited, which then counts as not annotated.
        return seen.add(psiClass) &&
                (findAnn(psiClass, annName) != null || psiClass.supers.any { hasAnnAndInherit(it, annName, seen) })
    }

    fun findAnn(element: PsiModifierListOwner, annName: String): PsiAnnotation? {
        // Matched by fully qualified name; a short name like "Ann" never matches.
        return element.annotations.firstOrNull { it.qualifiedName == annName }
    }

    /**
     * The annotation's attributes as written, by name ("value" for an unnamed one), or null
     * without the annotation. A constant gives its value, an array an Array of its values, anything
     * else its source text (e.g. "RequestMethod.GET").
     */
    fun findAttrs(element: PsiModifierListOwner, annName: String): MutableMap<String, Any?>? {
        val ann = findAnn(element, annName) ?: return null
        // An unnamed attribute maps to "value"; attributes left at their default are absent.
        return ann.parameterList.attributes.associateTo(LinkedHashMap()) { (it.name ?: "value") to valueOf(it.value) }
    }

    /**
     * The first of the named attributes that is set, e.g. findAttr(p, ann, "value", "name").
     */
    fun findAttr(element: PsiModifierListOwner, annName: String, vararg attrs: String): Any? {
        val values = findAttrs(element, annName) ?: return null
        // Null without the annotation or when none of attrs is written.
        return attrs.firstNotNullOfOrNull { values[it] }
    }

    private fun valueOf(value: PsiAnnotationMemberValue?): Any? {
        return when (value) {
            null -> null
            is PsiArrayInitializerMemberValue -> value.initializers.map { valueOf(it) }.toTypedArray()
            else -> JavaPsiFacade.getInstance(value.project).constantEvaluationHelper.computeConstantExpression(value)
                ?: value.text
        }
    }
}
