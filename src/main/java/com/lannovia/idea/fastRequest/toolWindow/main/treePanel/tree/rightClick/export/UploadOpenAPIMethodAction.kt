/*
 * Narrows an OpenAPI export to the single psiMethod given at construction, keeping the file type
 * and the rest of the OpenAPI flow from the parent.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.psi.PsiMethod
import com.lannovia.idea.plugin.actions.OpenApiExportAction
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.intellij.context.ActionContext

/**
 * Exports the one psiMethod it was created with as an OpenAPI file of the given type.
 */
class UploadOpenAPIMethodAction(type: String, val psiMethod: PsiMethod) : OpenApiExportAction(type) {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        // Bound after super, whose bindApiDocExport call has already bound MethodFilter to
        // ConfigurableMethodFilter.
        builder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter().also { it.methods = listOf(psiMethod) })
    }
}
