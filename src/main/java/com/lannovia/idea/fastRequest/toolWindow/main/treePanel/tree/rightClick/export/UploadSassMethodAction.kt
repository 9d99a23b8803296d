/*
 * Restricts a full API export to one method: once the base action has built its context, a
 * MethodFilter that holds only the given PsiMethod is bound into that context.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.psi.PsiMethod
import com.lannovia.idea.plugin.actions.ApiFullExportAction
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.intellij.context.ActionContext

class UploadSassMethodAction(
    val psiMethod: PsiMethod
) : ApiFullExportAction() {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        // The base context setup runs first, and the filter binding below is added after it.
        super.afterBuildActionContext(event, builder)
        builder.apply {
            // The filter's method list holds exactly one entry, the PsiMethod passed to the
            // constructor.
            bindInstance(
                MethodFilter::class,
                SuvApiExporter.ExplicitMethodFilter()
                    .also { it.methods = listOf(psiMethod) })
        }
    }
}
