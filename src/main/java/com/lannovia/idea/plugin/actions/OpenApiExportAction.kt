/*
 * Holds the OpenAPI export action and bindApiDocExport, which both this action and
 * ApiFullExportAction call after the base bindings. The action picks a file type at run time and
 * passes it to OpenApiExporter on the pooled thread. bindApiDocExport binds ConfigReader,
 * MethodFilter and ExportDoc, which the base class or other actions also bind.
 */
package com.lannovia.idea.plugin.actions

import com.api.helper.export.openapi.OpenApiExporter
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.api.export.ExportChannel
import com.lannovia.idea.plugin.api.export.ExportDoc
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
import com.lannovia.idea.plugin.api.export.yapi.YapiAdditionalParseHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiCachedApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiConfigReader
import com.lannovia.idea.plugin.api.export.yapi.YapiLinkResolver
import com.lannovia.idea.plugin.api.export.yapi.YapiPsiClassHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiTokenCheckerSupport
import com.lannovia.idea.plugin.config.RecommendConfigReader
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
 * Exports the APIs of the selection (the project folder, or class nodes of the tree) as an OpenAPI
 * file in the format given, else the event's "type" (json or yaml).
 */
open class OpenApiExportAction(private val type: String? = null) : ApiExportAction("") {

    override fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        super.afterBuildActionContext(event, builder)
        // This runs after the base bindings, so the ConfigReader bound inside it follows the base
        // class's EasyApiConfigReader binding.
        bindApiDocExport(builder)
    }

    override fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
        super.actionPerformed(actionContext, project, anActionEvent)
        // The constructor type wins, then a String under "type" in the event's data context, then
        // "yaml". For example, OpenApiExportAction("json") always gives json.
        // OpenApiExportAction() with "json" in the data context also gives json. A missing or
        // non-String "type" falls to "yaml".
        val fileType = type ?: anActionEvent.dataContext.getData("type") as? String ?: "yaml"
        actionContext.instance(OpenApiExporter::class).export(fileType)
    }
}

/**
 * The bindings of an API doc export (upload or OpenAPI), sent through the "yapi" channel.
 */
fun bindApiDocExport(builder: ActionContext.ActionContextBuilder) {
    builder.apply {
        // The file repository and HTTP client are bound as singletons for the export.
        bind(LocalFileRepository::class) { it.with(DefaultLocalFileRepository::class).singleton() }
        bind(HttpClientProvider::class) { it.with(ConfigurableHttpClientProvider::class).singleton() }

        bind(LinkResolver::class) { it.with(YapiLinkResolver::class).singleton() }
        // YapiConfigReader is bound under the name "delegate_config_reader", apart from the
        // unnamed ConfigReader on the next line; both bindings exist together.
        bind(ConfigReader::class, "delegate_config_reader") { it.with(YapiConfigReader::class).singleton() }
        // The unnamed ConfigReader goes to RecommendConfigReader here, after ApiExportAction bound
        // it to EasyApiConfigReader.
        bind(ConfigReader::class) { it.with(RecommendConfigReader::class).singleton() }
        bind(YapiApiHelper::class) { it.with(YapiCachedApiHelper::class).singleton() }
        bind(ClassExporter::class) { it.with(CompositeClassExporter::class).singleton() }

        // Sets channel "yapi" and doc "request", where the tree actions bind "tree".
        bindInstance(ExportChannel::class, ExportChannel.of("yapi"))
        bindInstance(ExportDoc::class, ExportDoc.of("request"))
        bind(RequestBuilderListener::class) { it.with(CompositeRequestBuilderListener::class).singleton() }
        bind(MethodDocBuilderListener::class) { it.with(CompositeMethodDocBuilderListener::class).singleton() }
        // ConfigurableMethodFilter is the method filter bound here. UploadOpenAPIMethodAction
        // binds its explicit single-method filter after this call.
        bind(MethodFilter::class) { it.with(ConfigurableMethodFilter::class).singleton() }
        bindInstance("class.exporter.read.cache", false)

        // The save step gets two named string instances: "api.json" under file.save.default and a
        // key string under file.save.last.location.key.
        bindInstance("file.save.default", "api.json")
        bindInstance("file.save.last.location.key", "com.lannovia.api.export.path")

        // Class parsing, token checking and extra parsing helpers are bound to their yapi
        // versions, each as a singleton.
        bind(PsiClassHelper::class) { it.with(YapiPsiClassHelper::class).singleton() }
        bind(YapiTokenChecker::class) { it.with(YapiTokenCheckerSupport::class).singleton() }
        bind(AdditionalParseHelper::class) { it.with(YapiAdditionalParseHelper::class).singleton() }
    }
}
