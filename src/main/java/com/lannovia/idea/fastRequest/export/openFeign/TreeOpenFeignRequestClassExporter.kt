package com.lannovia.idea.fastRequest.export.openFeign

import com.google.inject.Singleton
import com.intellij.psi.PsiClass
import com.lannovia.idea.fastRequest.export.spring.TreeSpringRequestClassExporter
import com.lannovia.idea.plugin.api.export.condition.ConditionOnDoc
import com.lannovia.idea.plugin.api.export.condition.ConditionOnTree
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys

@Singleton
@ConditionOnDoc("tree")
@ConditionOnTree
class TreeOpenFeignRequestClassExporter : TreeSpringRequestClassExporter() {

    override fun hasApi(psiClass: PsiClass): Boolean {
        return annotationHelper.hasAnnAndInherit(psiClass, "org.springframework.cloud.openfeign.FeignClient")
                || (ruleComputer.computer(ClassExportRuleKeys.IS_FEIGN_CTRL, psiClass) ?: false)
    }
}
