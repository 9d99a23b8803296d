/*
 * Builds an ActionContext by hand, with no action event, and exports one tree method through the
 * bound NodeExporter. The context gets only the bindings set in getRequestData, so the export sees
 * the method's project, the "tree" doc and a method filter holding just psiMethod. The whole
 * result of NodeExporter.export is returned as it stands.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.export.export.NodeExporter
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.condition.markAsTree
import com.lannovia.idea.plugin.api.export.core.EasyApiConfigReader
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with

/**
 * The request of one tree method, exported from the code.
 */
class GetNodeRequest(private val psiMethod: PsiMethod, private val nodeId: String) {

    fun getRequestData(): RequestData? {
        // containingClass is read inside a read action, so getRequestData may run off the EDT; a
        // method with no containing class returns null before any context is built.
        val psiClass = ApplicationManager.getApplication().runReadAction(Computable { psiMethod.containingClass })
            ?: return null
        // A fresh builder is made on each call, so no bindings are kept between requests.
        val builder = ActionContext.builder()
        builder.bindInstance(Project::class, psiMethod.project)
        builder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        builder.markAsTree()
        builder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter().also { it.methods = listOf(psiMethod) })
        // No ApiExportAction.afterBuildActionContext runs for this context, so ConfigReader is
        // bound here by hand.
        builder.bind(ConfigReader::class) { it.with(EasyApiConfigReader::class).singleton() }
        // nodeId goes to the exporter together with the class, where GetMethodExportAction passes
        // an empty string.
        return builder.build().instance(NodeExporter::class).export(psiClass, nodeId)
    }
}
