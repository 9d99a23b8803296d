/*
 * Lets the Spring tree exporter also handle Feign client interfaces. A class qualifies when it
 * carries or inherits @FeignClient, or when the IS_FEIGN_CTRL rule says so. After the Spring logic
 * stores the class mapping's base path, the Feign path attribute is put in front of it.
 */
package com.lannovia.idea.fastRequest.export.openFeign

import com.google.inject.Singleton
import com.intellij.psi.PsiClass
import com.lannovia.common.model.URL
import com.lannovia.idea.fastRequest.export.spring.TreeSpringRequestClassExporter
import com.lannovia.idea.plugin.api.export.condition.ConditionOnDoc
import com.lannovia.idea.plugin.api.export.condition.ConditionOnTree
import com.lannovia.idea.plugin.api.export.core.ClassExportContext
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys

@Singleton
@ConditionOnDoc("tree")
@ConditionOnTree
class TreeOpenFeignRequestClassExporter : TreeSpringRequestClassExporter() {

    override fun hasApi(psiClass: PsiClass): Boolean {
        // A null rule result counts as false.
        return annotationHelper.hasAnnAndInherit(psiClass, "org.springframework.cloud.openfeign.FeignClient")
                || (ruleComputer.computer(ClassExportRuleKeys.IS_FEIGN_CTRL, psiClass) ?: false)
    }

    /**
     * A client's base path may also come from @FeignClient(path = ...), ahead of its class mapping.
     */
    override fun processClass(cls: PsiClass, classExportContext: ClassExportContext) {
        // This call must come first, because it overwrites "basePath" with the class mapping's
        // path.
        super.processClass(cls, classExportContext)
        // Without a path attribute, the Spring base path stays as it is.
        val feignPath = annotationHelper.findAttr(cls, "org.springframework.cloud.openfeign.FeignClient", "path") ?: return
        val basePath: URL = classExportContext.getExt("basePath") ?: URL.nil()
        // The Feign path goes first and the stored class path is concatenated after it.
        classExportContext.setExt("basePath", URL.of(feignPath.toString()).concat(basePath))
    }
}
