package com.lannovia.idea.fastRequest.provider.right

import com.api.helper.MyBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.config.GetAnyToolWindowPanel
import com.lannovia.idea.fastRequest.export.curl.CurlType
import com.lannovia.idea.fastRequest.export.curl.RequestHistoryToCurl
import com.lannovia.idea.fastRequest.export.export.NodeExporter
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.plugin.actions.ApiExportAction
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.condition.markAsTree
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.intellij.context.ActionContext
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/**
 * Exports the one psiMethod (the tree exporters, as the gutter sees it) and puts its URL, path or
 * cURL on the clipboard, or opens its URL in the browser.
 */
class GetMethodExportAction(
    val psiMethod: PsiMethod,
    val type: RightClickProviderType
) : ApiExportAction("") {

    /**
     * The base bindings come first; the tree doc, tree mark and filter are added on top of them.
     */
    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        builder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        builder.markAsTree()
        // The filter's list holds only psiMethod, so exporting its class yields just this method's
        // request.
        builder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter().also { it.methods = listOf(psiMethod) })
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        val text = exportText(actionContext)
        if (text == null) {
            AccountStickyBalloon.showBalloon(
                project, MyBundle.message("ideaPlugin.name"),
                MyBundle.message("app.setting.CopyURLAction.error.description")
            )
            return
        }
        if (type == RightClickProviderType.OPEN_IN_BROWSER) {
            BrowserUtil.browse(text)
        } else {
            Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
        }
    }

    /**
     * The text of this entry, or null when the method exports no API. The URL is the env prefix of
     * the method's module joined to the path; the browser gets it with the params as a send builds it.
     */
    fun exportText(actionContext: ActionContext): String? {
        // This runs on a pooled thread, so the PSI is read in a read action. A method with no
        // containing class gives null.
        val psiClass = ApplicationManager.getApplication().runReadAction(Computable { psiMethod.containingClass })
            ?: return null
        val requestData = actionContext.instance(NodeExporter::class).export(psiClass, "")
        val path = requestData?.url
        if (path.isNullOrBlank()) return null
        // The path is copied as exported, with no env prefix.
        if (type == RightClickProviderType.COPY_PATH) return path
        val prefix = getPrefix(psiMethod.project)
        requestData.url = if (path.startsWith("/")) "$prefix$path" else "$prefix/$path"
        return when (type) {
            RightClickProviderType.COPY_AS_CURL -> RequestHistoryToCurl.requestConvertCurl(requestData, CurlType.cURL)
            // If no URL can be built with the params, the joined URL is opened instead.
            RightClickProviderType.OPEN_IN_BROWSER -> ApacheHttpSend.buildRequestUrl(requestData) ?: requestData.url
            else -> requestData.url
        }
    }

    /**
     * The env tab's first address of the method's module: AUTO takes the first of each
     * comma-separated value, any other type the second. No tab, module or address gives the default.
     */
    private fun getPrefix(project: Project): String {
        return try {
            val moduleName = ApplicationManager.getApplication().runReadAction(Computable {
                ModuleUtil.findModuleForPsiElement(psiMethod)?.name
            })
            val address = GetAnyToolWindowPanel.getPrefixPanelNoSelect(project)?.getTableData()
                ?.firstOrNull { it.moduleName == moduleName } ?: return DEFAULT_PREFIX
            // Picks the comma-separated part by env type: part 0 for AUTO, part 1 for the others.
            val index = if (address.type == EnvType.AUTO.type) 0 else 1
            // Example: server "a,b" with a non-AUTO type gives "b". A value with no second part
            // throws, and the catch returns the default.
            val server = address.server.split(",")[index]
            val url = address.url.split(",")[index].removePrefix("/")
            "${if (server.startsWith("http://") || server.startsWith("https://")) server else "http://$server"}:" +
                    "${address.port.split(",")[index]}${if (url.isNotBlank()) "/$url" else ""}"
        } catch (e: Exception) {
            // Any failure while reading the panel or splitting falls back to the default prefix.
            DEFAULT_PREFIX
        }
    }

    companion object {
        private const val DEFAULT_PREFIX = "http://127.0.0.1:8080"
    }
}
