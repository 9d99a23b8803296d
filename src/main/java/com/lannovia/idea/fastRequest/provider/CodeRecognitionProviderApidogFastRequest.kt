/*
 * Adds a gutter icon beside the name of each Java method that the exporter judges to be an API
 * endpoint, with a right-click panel on that icon. getLineMarkerInfo builds an ActionContext, a
 * container configured by configureActionContext, and keeps it together with the NodeExporter and
 * SettingBinder resolved from it; the context is rebuilt when its project is disposed or differs.
 * Each check runs isApi through the context asynchronously and waits at most 100 milliseconds. An
 * AtomicBoolean makes calls that arrive while a check is pending return no marker.
 */
package com.lannovia.idea.fastRequest.provider

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProvider
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiIdentifier
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.export.export.NodeExporter
import com.lannovia.idea.fastRequest.provider.gutter.IsApiAction
import com.lannovia.idea.plugin.api.cache.DefaultFileApiCacheRepository
import com.lannovia.idea.plugin.api.cache.FileApiCacheRepository
import com.lannovia.idea.plugin.api.cache.ProjectCacheRepository
import com.lannovia.idea.plugin.api.export.ExportChannel
import com.lannovia.idea.plugin.api.export.ExportDoc
import com.lannovia.idea.plugin.api.export.condition.markAsTree
import com.lannovia.idea.plugin.api.export.core.AdditionalParseHelper
import com.lannovia.idea.plugin.api.export.core.ClassExporter
import com.lannovia.idea.plugin.api.export.core.CompositeClassExporter
import com.lannovia.idea.plugin.api.export.core.CompositeMethodDocBuilderListener
import com.lannovia.idea.plugin.api.export.core.CompositeRequestBuilderListener
import com.lannovia.idea.plugin.api.export.core.LinkResolver
import com.lannovia.idea.plugin.api.export.core.MethodDocBuilderListener
import com.lannovia.idea.plugin.api.export.core.MethodFilter
import com.lannovia.idea.plugin.api.export.core.RequestBuilderListener
import com.lannovia.idea.plugin.api.export.spring.SpringRequestClassExporter
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter
import com.lannovia.idea.plugin.api.export.yapi.YapiAdditionalParseHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiCachedApiHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiConfigReader
import com.lannovia.idea.plugin.api.export.yapi.YapiLinkResolver
import com.lannovia.idea.plugin.api.export.yapi.YapiPsiClassHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiTokenCheckerSupport
import com.lannovia.idea.plugin.config.RecommendConfigReader
import com.lannovia.idea.plugin.log.CustomLogConfig
import com.lannovia.idea.plugin.rule.SuvRuleParser
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.idea.plugin.settings.helper.YapiTokenChecker
import com.lannovia.idea.psi.DisableDocSupport
import com.lannovia.idea.config.CachedResourceResolver
import com.lannovia.idea.utils.ConfigurableEmptyLogger
import com.lannovia.idea.utils.ConfigurableLogger
import com.lannovia.idea.utils.CustomizedPsiClassHelper
import com.lannovia.idea.utils.RuleComputeListenerRegistry
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.config.resource.ResourceResolver
import com.lannovia.intellij.config.rule.RuleComputeListener
import com.lannovia.intellij.config.rule.RuleParser
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.actions.ActionEventDataContextAdaptor
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.DefaultLocalFileRepository
import com.lannovia.intellij.file.LocalFileRepository
import com.lannovia.intellij.jvm.PsiClassHelper
import com.lannovia.intellij.logger.ConsoleRunnerLogger
import com.lannovia.intellij.logger.LogConfig
import com.lannovia.intellij.logger.Logger
import com.lannovia.suv.http.ConfigurableHttpClientProvider
import com.lannovia.suv.http.HttpClientProvider
import com.lannovia.idea.fastRequest.provider.right.MethodRightClickPanel

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class CodeRecognitionProviderApidogFastRequest : LineMarkerProvider {
    /**
     * Filled only by initializeActionContext; while it is null, getLineMarkerInfo gets null
     * settings and does not suppress markers.
     */
    private var settingBinder: SettingBinder? = null
    /**
     * Resolved from the same context as settingBinder; while it is null, isApi answers false.
     */
    private var nodeExporter: NodeExporter? = null
    /**
     * Holds the container for one project; initializeActionContext replaces it whole rather than
     * changing it.
     */
    private var actionContext: ActionContext? = null
    private val icon = MyIcons.send
    /**
     * True while one call waits on an async check; every call to this provider instance shares it.
     */
    private val isAsyncTaskRunning = AtomicBoolean(false)

    /**
     * Returns an unbuilt builder that binds the project, a synthetic action event, fixed named
     * values and one implementation for each helper interface. Logger, ClassExporter and
     * PsiClassHelper are each bound more than once without a name, so which implementation a
     * consumer receives depends on how the builder resolves repeated bindings, and reordering
     * these lines can change it.
     */
    private fun configureActionContext(project: Project): ActionContext.ActionContextBuilder {
        val actionContextBuilder = ActionContext.builder()
        // Created with no input event, an empty data-context lambda and a fixed place name, so
        // bindings that need an AnActionEvent can be resolved when no user action is in progress.
        val event: AnActionEvent = AnActionEvent.createFromAnAction(IsApiAction(), null, "ApidogFastRequestLineMarkerProvider") {}
        actionContextBuilder.bindInstance(Project::class, project)
        actionContextBuilder.bindInstance(AnActionEvent::class, event)
        actionContextBuilder.bind(DataContext::class) { it.with(ActionEventDataContextAdaptor::class).singleton() }
        actionContextBuilder.markAsTree()
        actionContextBuilder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        actionContextBuilder.bind(LogConfig::class) { it.with(CustomLogConfig::class).singleton() }
        actionContextBuilder.bind(Logger::class) { it.with(ConfigurableLogger::class).singleton() }
        actionContextBuilder.bind(Logger::class, "delegate.logger") { it.with(ConsoleRunnerLogger::class).singleton() }
        actionContextBuilder.bind(ResourceResolver::class) { it.with(CachedResourceResolver::class).singleton() }
        DisableDocSupport.bind(actionContextBuilder)
        actionContextBuilder.bind(RuleParser::class) { it.with(SuvRuleParser::class).singleton() }
        actionContextBuilder.bind(RuleComputeListener::class) { it.with(RuleComputeListenerRegistry::class).singleton() }
        actionContextBuilder.bind(PsiClassHelper::class) { it.with(CustomizedPsiClassHelper::class).singleton() }
        actionContextBuilder.bind(ClassExporter::class) { it.with(SpringRequestClassExporter::class).singleton() }
        actionContextBuilder.bind(FileApiCacheRepository::class) { it.with(DefaultFileApiCacheRepository::class).singleton() }
        actionContextBuilder.bind(LocalFileRepository::class, "projectCacheRepository") { it.with(ProjectCacheRepository::class).singleton() }
        actionContextBuilder.bind(LocalFileRepository::class) { it.with(DefaultLocalFileRepository::class).singleton() }
        actionContextBuilder.bind(HttpClientProvider::class) { it.with(ConfigurableHttpClientProvider::class).singleton() }
        actionContextBuilder.bind(LinkResolver::class) { it.with(YapiLinkResolver::class).singleton() }
        actionContextBuilder.bind(ConfigReader::class, "delegate_config_reader") { it.with(YapiConfigReader::class).singleton() }
        actionContextBuilder.bind(ConfigReader::class) { it.with(RecommendConfigReader::class).singleton() }
        actionContextBuilder.bind(YapiApiHelper::class) { it.with(YapiCachedApiHelper::class).singleton() }
        actionContextBuilder.bind(ClassExporter::class) { it.with(CompositeClassExporter::class).singleton() }
        // Fixes the export channel to "yapi" and the document form to "tree" for everything
        // resolved from this context.
        actionContextBuilder.bindInstance(ExportChannel::class, ExportChannel.of("yapi"))
        actionContextBuilder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        actionContextBuilder.bind(RequestBuilderListener::class) { it.with(CompositeRequestBuilderListener::class).singleton() }
        actionContextBuilder.bind(MethodDocBuilderListener::class) { it.with(CompositeMethodDocBuilderListener::class).singleton() }
        actionContextBuilder.bindInstance("class.exporter.read.cache", false)
        actionContextBuilder.bindInstance("file.save.default", "apifox.json")
        actionContextBuilder.bindInstance("file.save.last.location.key", "com.lannovia.apifox.export.path")
        actionContextBuilder.bind(PsiClassHelper::class) { it.with(YapiPsiClassHelper::class).singleton() }
        actionContextBuilder.bind(YapiTokenChecker::class) { it.with(YapiTokenCheckerSupport::class).singleton() }
        actionContextBuilder.bind(AdditionalParseHelper::class) { it.with(YapiAdditionalParseHelper::class).singleton() }
        actionContextBuilder.bind(Logger::class) { it.with(ConfigurableEmptyLogger::class).singleton() }
        // Bound as a ready instance rather than a class, so every consumer of MethodFilter shares
        // this one object.
        actionContextBuilder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter())
        actionContextBuilder.bind(SettingBinder::class) { it.with(XmlSettingBinder::class).singleton() }
        return actionContextBuilder
    }

    /**
     * Only an identifier whose direct parent is a PsiMethod, that is the method's name, can get a
     * marker, so each method yields at most one marker.
     */
    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        if (element is PsiIdentifier && element.parent is PsiMethod) {
            val method = element.parent as PsiMethod

            // 检查 actionContext 是否初始化，避免重复初始化
            val currentContext = actionContext
            // The context holds one Project. It is rebuilt when it is missing, when that project
            // has been disposed, or when the element belongs to another project.
            val contextProject = currentContext?.instance(Project::class)
            if (currentContext == null || contextProject == null || contextProject.isDisposed || contextProject != element.project) {
                // Rebuilding also replaces nodeExporter and settingBinder, so afterwards all three
                // fields come from the same context.
                initializeActionContext(element)
            }

            // 检查设置是否启用了代码标记
            val settings = settingBinder?.read()
            // Null settings leave markers on; only an explicit false for lineMarkerProviderIcon
            // hides them, and it returns before any async check is started.
            if (settings != null && !settings.lineMarkerProviderIcon) {
                return null
            }

            // 防止重复异步任务
            val isApiMethod = if (isAsyncTaskRunning.get()) {
                // Another call is already waiting on a check, so this element is reported as not
                // an API for this pass instead of starting a second check.
                false
            } else {
                try {
                    // The flag is set before submitting and cleared in finally, so it is released
                    // whether the check succeeds, times out or throws.
                    isAsyncTaskRunning.set(true)
                    // Blocks this thread for at most 100 ms. For example, a check needing 250 ms
                    // makes get throw a timeout exception, which the catch turns into false, so
                    // that method shows no icon on this pass. A null context gives a null future,
                    // which also ends in false.
                    actionContext?.callAsync {
                        isApi(method)
                    }?.get(100, TimeUnit.MILLISECONDS) ?: false
                } catch (_: Exception) {
                    false
                } finally {
                    isAsyncTaskRunning.set(false)
                }
            }

            return if (isApiMethod) createLineMarkerInfo(element, method) else null
        }
        return null
    }

    /**
     * Builds the context for the element's project, initialises it with this provider, stores it,
     * and only then resolves the exporter and settings binder from it.
     */
    private fun initializeActionContext(element: PsiElement) {
        val project = element.project
        val context = configureActionContext(project).build()
        context.init(this)
        actionContext = context
        nodeExporter = context.instance(NodeExporter::class)
        settingBinder = context.instance(SettingBinder::class)
    }

    /**
     * The marker spans the method name's text range and uses the shared send icon. Its tooltip is
     * built from the plugin name in the message bundle, left-click navigation goes to
     * RequestNavHandler for this method, and the icon sits at the right of the gutter.
     */
    private fun createLineMarkerInfo(element: PsiElement, method: PsiMethod): LineMarkerInfo<PsiElement> {
        return object : LineMarkerInfo<PsiElement>(
            element,
            element.textRange,
            icon,
            { "Open ${MyBundle.message("ideaPlugin.name")} window" },
            RequestNavHandler(method),
            GutterIconRenderer.Alignment.RIGHT
        ) {
            override fun createGutterRenderer(): GutterIconRenderer {
                // Replaces the default renderer only to add a right-click action; all other
                // renderer behaviour comes from LineMarkerGutterIconRenderer.
                return object : LineMarkerGutterIconRenderer<PsiElement>(this) {
                    override fun getRightButtonClickAction(): AnAction? {
                        return object : AnAction() {
                            override fun actionPerformed(e: AnActionEvent) {
                                // The panel is placed at the mouse position within the clicked
                                // component, so a right-click triggered by anything other than a
                                // mouse event does nothing.
                                val event = e.inputEvent as? java.awt.event.MouseEvent ?: return
                                // 在按钮被点击时执行的操作
                                val rightPanel = MethodRightClickPanel()
                                rightPanel.openRightPanelMethod(event.point, event.component, method)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isApi(psiMethod: PsiMethod): Boolean {
        // Delegates to the exporter resolved from the context; before the first initialisation
        // this answers false.
        return nodeExporter?.isApi(psiMethod) ?: false
    }
}
