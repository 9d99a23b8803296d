package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.lannovia.idea.plugin.actions.ApiExportAction
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.export.ExportChannel
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.api.ApiExporter
import com.lannovia.idea.plugin.api.export.core.AdditionalParseHelper
import com.lannovia.idea.plugin.api.export.core.ClassExporter
import com.lannovia.idea.plugin.api.export.core.CompositeClassExporter
import com.lannovia.idea.plugin.api.export.core.CompositeMethodDocBuilderListener
import com.lannovia.idea.plugin.api.export.core.CompositeRequestBuilderListener
import com.lannovia.idea.plugin.api.export.core.ConfigurableMethodFilter
import com.lannovia.idea.plugin.api.export.core.LinkResolver
import com.lannovia.idea.plugin.api.export.core.MethodDocBuilderListener
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.core.RequestBuilderListener
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.idea.plugin.api.export.yapi.YapiAdditionalParseHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiCachedApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiConfigReader
import com.lannovia.idea.plugin.api.export.yapi.YapiLinkResolver
import com.lannovia.idea.plugin.api.export.yapi.YapiPsiClassHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiTokenCheckerSupport
import com.lannovia.idea.plugin.configurable.AccountConfigurable
import com.lannovia.idea.plugin.config.RecommendConfigReader
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.idea.plugin.settings.helper.YapiTokenChecker
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.DefaultLocalFileRepository
import com.lannovia.intellij.file.LocalFileRepository
import com.lannovia.intellij.jvm.PsiClassHelper
import com.lannovia.suv.http.ConfigurableHttpClientProvider
import com.lannovia.suv.http.HttpClientProvider

/**
 * Export action scoped to the one psiMethod it was created with, sent through the "yapi" channel
 * and requiring an API access token in the settings.
 */
class UploadSassMethodAction(
    val psiMethod: PsiMethod
) : ApiExportAction("") {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        // Base bindings are registered first; the bindings below are added after them.
        super.afterBuildActionContext(event, builder)
        builder.apply {
            bind(LocalFileRepository::class) { it.with(DefaultLocalFileRepository::class).singleton() }
            bind(HttpClientProvider::class) { it.with(ConfigurableHttpClientProvider::class).singleton() }

            bind(LinkResolver::class) { it.with(YapiLinkResolver::class).singleton() }
            // The Yapi reader is kept under this name, while unnamed ConfigReader lookups get
            // RecommendConfigReader.
            bind(ConfigReader::class, "delegate_config_reader") { it.with(YapiConfigReader::class).singleton() }
            bind(ConfigReader::class) { it.with(RecommendConfigReader::class).singleton() }
            bind(YapiApiHelper::class) { it.with(YapiCachedApiHelper::class).singleton() }
            bind(ClassExporter::class) { it.with(CompositeClassExporter::class).singleton() }

            bindInstance(ExportChannel::class, ExportChannel.of("yapi"))
            bindInstance(ExportDoc::class, ExportDoc.of("request"))
            bind(RequestBuilderListener::class) { it.with(CompositeRequestBuilderListener::class).singleton() }
            bind(MethodDocBuilderListener::class) { it.with(CompositeMethodDocBuilderListener::class).singleton() }
            bind(MethodFilter::class) { it.with(ConfigurableMethodFilter::class).singleton() }
            // Class exports are not read from cache for this action.
            bindInstance("class.exporter.read.cache", false)

            bindInstance("file.save.default", "api.json")
            // Key under which the last chosen save location is remembered; "api.json" is the
            // default file name.
            bindInstance("file.save.last.location.key", "com.lannovia.api.export.path")

            bind(PsiClassHelper::class) { it.with(YapiPsiClassHelper::class).singleton() }
            bind(YapiTokenChecker::class) { it.with(YapiTokenCheckerSupport::class).singleton() }
            bind(AdditionalParseHelper::class) { it.with(YapiAdditionalParseHelper::class).singleton() }

            // The explicit filter's method list holds only psiMethod, so the filter admits just
            // this one method.
            bindInstance(
                MethodFilter::class,
                SuvApiExporter.ExplicitMethodFilter()
                    .also { it.methods = listOf(psiMethod) })
        }
    }

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        // Opens the account settings only when no token is stored yet.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            ShowSettingsUtil.getInstance().showSettingsDialog(
                anActionEvent.project,
                AccountConfigurable::class.java
            )
        }
        // Settings are read again because the dialog may have saved a token; if it is still blank,
        // the export is abandoned with a notice.
        if (XmlSettingBinder(anActionEvent.project).read().apiAccessToken.isNullOrBlank()) {
            AccountStickyBalloon.showBalloon(
                anActionEvent.project,
                MyBundle.message("ideaPlugin.name"),
                MyBundle.message("ApiFullExportAction.emptyToken")
            )
            return
        }
        super.actionPerformed(anActionEvent)
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        super.actionPerformed(actionContext, project, anActionEvent)
        // The export runs only after the base handling for this context has returned.
        actionContext.instance(ApiExporter::class).export()
    }
}
