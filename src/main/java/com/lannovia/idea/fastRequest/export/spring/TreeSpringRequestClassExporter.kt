/*
 * Turns Spring controller methods into request entries for the tree export. processClass reads the
 * class-level request mapping and stores its path and HTTP method in the class context under
 * "basePath" and "ctrlHttpMethod". processMethod reads those values back, so a method inherits
 * them only if its class was processed first. Each request's path is the base path concatenated
 * with the method mapping's path. When the method mapping gives no specific method, the
 * class-level one is used.
 */
package com.lannovia.idea.fastRequest.export.spring

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.lannovia.common.model.Request
import com.lannovia.common.model.URL
import com.lannovia.common.utils.any
import com.lannovia.common.utils.tinyString
import com.lannovia.idea.condition.annotation.ConditionOnClass
import com.lannovia.idea.fastRequest.export.export.TreeRequestClassExporter
import com.lannovia.idea.plugin.api.export.condition.ConditionOnDoc
import com.lannovia.idea.plugin.api.export.condition.ConditionOnTree
import com.lannovia.idea.plugin.api.export.core.ClassExportContext
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.MethodExportContext
import com.lannovia.idea.plugin.api.export.core.classContext
import com.lannovia.idea.plugin.api.export.core.setMethodIfMissed
import com.lannovia.idea.plugin.api.export.spring.SpringClassName
import com.lannovia.idea.plugin.api.export.spring.SpringRequestMappingResolver
import com.lannovia.intellij.jvm.AnnotationHelper

@Singleton
@ConditionOnDoc("tree")
@ConditionOnTree
@ConditionOnClass("org.springframework.web.bind.annotation.RequestMapping")
open class TreeSpringRequestClassExporter : TreeRequestClassExporter() {

    @Inject
    protected lateinit var annotationHelper: AnnotationHelper

    @Inject
    protected lateinit var springRequestMappingResolver: SpringRequestMappingResolver

    override fun processClass(cls: PsiClass, classExportContext: ClassExportContext) {
        val ctrlRequestMappingAnn = findRequestMappingInAnn(cls)
        val basePath = findHttpPath(ctrlRequestMappingAnn)
        val ctrlHttpMethod = findHttpMethod(ctrlRequestMappingAnn)
        classExportContext.setExt("basePath", basePath)
        classExportContext.setExt("ctrlHttpMethod", ctrlHttpMethod)
    }

    override fun hasApi(psiClass: PsiClass): Boolean {
        // A class counts as a controller if any of the names in SPRING_CONTROLLER_ANNOTATION is
        // present on it or inherited; otherwise the IS_SPRING_CTRL rule decides, and a null result
        // means false.
        return SpringClassName.SPRING_CONTROLLER_ANNOTATION.any { annotationHelper.hasAnnAndInherit(psiClass, it) }
                || (ruleComputer.computer(ClassExportRuleKeys.IS_SPRING_CTRL, psiClass) ?: false)
    }

    /**
     * Only methods for which the resolver finds a mapping are exported.
     */
    override fun isApi(method: PsiMethod): Boolean {
        return springRequestMappingResolver.resolveRequestMapping(method) != null
    }

    override fun processMethod(methodExportContext: MethodExportContext, request: Request) {
        super.processMethod(methodExportContext, request)

        val classExportContext = methodExportContext.classContext()
        // A missing class context or key gives an empty URL, so the path comes from the method
        // mapping alone.
        val basePath: URL = classExportContext?.getExt("basePath") ?: URL.nil()
        val ctrlHttpMethod = classExportContext?.getExt<String>("ctrlHttpMethod")
        val requestMapping = findRequestMappingInAnn(methodExportContext.psi())
        methodExportContext.setExt("requestMapping", requestMapping)

        var httpMethod = findHttpMethod(requestMapping)
        // Example: the class has @RequestMapping(method = POST) and the method mapping has no
        // method, which yields "ALL", so the request uses "POST". An explicit method-level GET
        // stays GET.
        if (httpMethod == "ALL" && ctrlHttpMethod != null && ctrlHttpMethod != "ALL") {
            httpMethod = ctrlHttpMethod
        }
        requestBuilderListener.setMethodIfMissed(methodExportContext, request, httpMethod)
        requestBuilderListener.setPath(methodExportContext, request, basePath.concat(findHttpPath(requestMapping)))
    }

    private fun findHttpPath(requestMappingAnn: Map<String, Any?>?): URL {
        // An array attribute becomes a URL built from its non-null element strings, any other
        // value is turned into a string, and a missing attribute gives an empty URL.
        val path = requestMappingAnn?.any("path", "value")
        return when (path) {
            null -> URL.nil()
            is Array<*> -> URL.of(path.mapNotNull { it?.toString() })
            else -> URL.of(path.toString())
        }
    }

    private fun findHttpMethod(requestMappingAnn: Map<String, Any?>?): String {
        // A missing mapping, or a mapping without a method attribute, means "ALL".
        if (requestMappingAnn == null) {
            return "ALL"
        }
        var method = requestMappingAnn["method"].tinyString() ?: return "ALL"
        // When several methods are listed, only the first is kept. For example,
        // "RequestMethod.GET,RequestMethod.POST" becomes "RequestMethod.GET", and the prefix
        // stripping below turns that into "GET".
        if (method.contains(",")) {
            method = method.substringBefore(",")
        }
        return if (method.isBlank()) "ALL" else if (method.startsWith("RequestMethod.")) {
            method.removePrefix("RequestMethod.")
        } else if (method.contains("RequestMethod.")) {
            method.substringAfterLast("RequestMethod.")
        } else {
            method
        }
    }

    private fun findRequestMappingInAnn(ele: PsiElement): Map<String, Any>? {
        return springRequestMappingResolver.resolveRequestMapping(ele)
    }
}
