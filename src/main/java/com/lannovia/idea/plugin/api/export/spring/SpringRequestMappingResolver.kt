package com.lannovia.idea.plugin.api.export.spring

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifierListOwner
import com.lannovia.intellij.jvm.AnnotationHelper

@Singleton
class SpringRequestMappingResolver {

    @Inject
    private lateinit var annotationHelper: AnnotationHelper

    /**
     * The attributes of the element's first mapping annotation, or null without one. A verb
     * mapping such as @GetMapping gives its verb as "method"; the verbs of @RequestMapping are
     * joined by ",".
     */
    fun resolveRequestMapping(element: PsiElement): Map<String, Any>? {
        val owner = element as? PsiModifierListOwner ?: return null
        // The first annotation in map order wins: with both @RequestMapping and @GetMapping,
        // @RequestMapping's attributes are returned.
        for ((annName, httpMethod) in SpringClassName.MAPPING_ANNOTATIONS) {
            val attrs = annotationHelper.findAttrs(owner, annName) ?: continue
            // A verb mapping's method always replaces the attribute; a method of {GET, POST} gives
            // "GET,POST".
            val method = httpMethod ?: attrs["method"]?.let { if (it is Array<*>) it.joinToString(",") else it }
            method?.let { attrs["method"] = it }
            // Null-valued attributes are dropped so the cast to Map<String, Any> holds.
            @Suppress("UNCHECKED_CAST")
            return attrs.filterValues { it != null } as Map<String, Any>
        }
        return null
    }
}
