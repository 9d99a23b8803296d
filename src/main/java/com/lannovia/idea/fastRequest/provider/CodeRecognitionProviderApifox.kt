/*
 * Adds a gutter icon beside Java method names that the export machinery recognizes as API
 * endpoints, for IntelliJ's line-marker pass. The first time it sees a method identifier, and
 * again when the project changes, it builds a dependency-injection ActionContext. From that
 * context it keeps a NodeExporter and a SettingBinder. Each marker request reads the settings,
 * then asks the NodeExporter on the context's async executor whether the method is an API, waiting
 * at most 100 ms. Positive methods get a marker whose left click goes to RequestNavHandler and
 * whose right click opens a MethodRightClickPanel at the mouse position.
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
import com.intellij.util.Function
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
import com.lannovia.idea.plugin.config.RecommendConfigReader
import com.lannovia.idea.plugin.log.CustomLogConfig
import com.lannovia.idea.plugin.rule.SuvRuleParser
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.idea.plugin.settings.helper.YapiTokenChecker
import com.lannovia.idea.plugin.api.export.yapi.YapiTokenCheckerSupport
import com.lannovia.idea.psi.DisableDocSupport
import com.lannovia.idea.fastRequest.provider.right.MethodRightClickPanel
import com.lannovia.idea.config.CachedResourceResolver
import com.lannovia.idea.utils.ConfigurableEmptyLogger
import com.lannovia.idea.utils.ConfigurableLogger
import com.lannovia.idea.utils.CustomizedPsiClassHelper
import com.lannovia.idea.utils.RuleComputeListenerRegistry
import com.lannovia.intellij.actions.ActionEventDataContextAdaptor
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.config.resource.ResourceResolver
import com.lannovia.intellij.config.rule.RuleComputeListener
import com.lannovia.intellij.config.rule.RuleParser
import com.lannovia.intellij.context.ActionContext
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
import java.awt.event.MouseEvent
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.Icon

/**
 * Keeps one ActionContext per provider instance and swaps it when the element's project differs
 * from the bound one or has been disposed, so all state below belongs to the most recently seen
 * project.
 */
class CodeRecognitionProviderApifox(
) : LineMarkerProvider {

    /**
     * Null until the first method identifier arrives; replaced as a whole by
     * initializeActionContext together with the two fields below, which are read from it.
     */
    private var actionContext: ActionContext? = null
    /**
     * Answers the API check in isApi; null here makes every check false.
     */
    private var nodeExporter: NodeExporter? = null
    private var settingBinder: SettingBinder? = null

    private val icon: Icon = MyIcons.send
    /**
     * Set only while one getLineMarkerInfo call waits on its async check; any call arriving
     * meanwhile skips its own check and returns no marker, so the executor is not flooded with
     * queued checks.
     */
    private val isAsyncTaskRunning = AtomicBoolean(false)

    /**
     * Returns the builder unbuilt; initializeActionContext builds it, calls init and pulls
     * instances out, so bindings added here take effect only at the next rebuild.
     */
    private fun configureActionContext(project: Project): ActionContext.ActionContextBuilder {
        val actionContextBuilder = ActionContext.builder()

        // A synthetic event with no input event and an empty data-context lambda, made so that
        // components needing an AnActionEvent can be injected outside a real user action.
        val event = AnActionEvent.createFromAnAction(
            IsApiAction(),
            null, "ApifoxLineMarkerProvider"
        ) {

        }

        // The project bound here is what getLineMarkerInfo compares against element.project to
        // decide whether to rebuild.
        actionContextBuilder.bindInstance(Project::class, project)
        actionContextBuilder.bindInstance(AnActionEvent::class, event)
        actionContextBuilder.bind(DataContext::class) { it.with(ActionEventDataContextAdaptor::class).singleton() }
        actionContextBuilder.markAsTree()
        //region ============plugin.name============
        actionContextBuilder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        //endregion

        actionContextBuilder.bind(LogConfig::class) { it.with(CustomLogConfig::class).singleton() }

        //region ============logger============
        actionContextBuilder.bind(Logger::class) {
            it.with(ConfigurableLogger::class).singleton()
        }

        //ConfigurableLogger's default delegate
        actionContextBuilder.bind(Logger::class, "delegate.logger") {
            it.with(ConsoleRunnerLogger::class).singleton()
        }

        //endregion

        //region ============resource resolver============
        actionContextBuilder.bind(ResourceResolver::class) {
            it.with(CachedResourceResolver::class).singleton()
        }
        //endregion

        //region ============doc handle utils============
        DisableDocSupport.bind(actionContextBuilder)
        //endregion

        //region ============rule parser============
        actionContextBuilder.bind(RuleParser::class) {
            it.with(SuvRuleParser::class).singleton()
        }

        actionContextBuilder.bind(RuleComputeListener::class) {
            it.with(RuleComputeListenerRegistry::class).singleton()
        }
        //endregion

        //region ============psi helper============
        actionContextBuilder.bind(PsiClassHelper::class) { it.with(CustomizedPsiClassHelper::class).singleton() }
        //endregion

        //region ============class exporter============
        actionContextBuilder.bind(ClassExporter::class) { it.with(SpringRequestClassExporter::class).singleton() }
        //endregion

        //region ============api cache repository============
        actionContextBuilder.bind(FileApiCacheRepository::class) {
            it.with(DefaultFileApiCacheRepository::class).singleton()
        }
        //endregion

        //region ============file repository============
        actionContextBuilder.bind(LocalFileRepository::class, "projectCacheRepository") {
            // Named binding: code that asks for LocalFileRepository by the name
            // projectCacheRepository gets ProjectCacheRepository, while unnamed requests get the
            // DefaultLocalFileRepository bound next.
            it.with(ProjectCacheRepository::class)
                .singleton()
        }
        actionContextBuilder.bind(LocalFileRepository::class) { it.with(DefaultLocalFileRepository::class).singleton() }
        //endregion

        actionContextBuilder.bind(HttpClientProvider::class) { it.with(ConfigurableHttpClientProvider::class).singleton() }
        //region ============yapi link resolver============
        actionContextBuilder.bind(LinkResolver::class) { it.with(YapiLinkResolver::class).singleton() }
        //endregion

        //region ============config reader============
        actionContextBuilder.bind(ConfigReader::class, "delegate_config_reader") {
            // Named binding for the YAPI config reader, kept apart from the unnamed ConfigReader
            // bound below so both can be requested.
            it.with(YapiConfigReader::class)
                .singleton()
        }

        actionContextBuilder.bind(ConfigReader::class) { it.with(RecommendConfigReader::class).singleton() }
        //endregion

        //region ============api helper============
        actionContextBuilder.bind(YapiApiHelper::class) { it.with(YapiCachedApiHelper::class).singleton() }
        //endregion

        //region ============complicated bean============
        actionContextBuilder.bind(ClassExporter::class) { it.with(CompositeClassExporter::class).singleton() }
        //endregion

        //region ============export channel============
        actionContextBuilder.bindInstance(ExportChannel::class, ExportChannel.of("yapi"))
        // Fixes the export target to the yapi channel with tree-shaped docs for everything
        // resolved from this context.
        actionContextBuilder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        //endregion

        //region ============event============
        actionContextBuilder.bind(RequestBuilderListener::class) {
            it.with(
                CompositeRequestBuilderListener::class
            ).singleton()
        }
        actionContextBuilder.bind(MethodDocBuilderListener::class) {
            it.with(
                CompositeMethodDocBuilderListener::class
            ).singleton()
        }
        //endregion

        //region ============temporary cache============
        actionContextBuilder.bindInstance("class.exporter.read.cache", false)
        //endregion

        actionContextBuilder.bindInstance("file.save.default", "apifox.json")
        // Plain string keys: the default export file name and the key under which the last chosen
        // export location is stored.
        actionContextBuilder.bindInstance("file.save.last.location.key", "com.lannovia.apifox.export.path")

        //region ============complicated bean============
        actionContextBuilder.bind(PsiClassHelper::class) { it.with(YapiPsiClassHelper::class).singleton() }
        //endregion

        //region ============helper============
        actionContextBuilder.bind(YapiTokenChecker::class) { it.with(YapiTokenCheckerSupport::class).singleton() }
        //endregion

        //region ============additional parse helper============
        actionContextBuilder.bind(AdditionalParseHelper::class) { it.with(YapiAdditionalParseHelper::class).singleton() }
        //endregion

        actionContextBuilder.bind(Logger::class) { it.with(ConfigurableEmptyLogger::class).singleton() }

        //region ============method filter============
        actionContextBuilder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter())
        //endregion

        //region ============setting binder============
        actionContextBuilder.bind(SettingBinder::class) { it.with(XmlSettingBinder::class).singleton() }
        //endregion
        return actionContextBuilder
    }

    /**
     * @param element 类名/方法名
     */
    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        // 寻找方法名元素
        if (element is PsiIdentifier && element.parent is PsiMethod) {
            // The cast cannot fail because the check above already requires the parent to be a
            // PsiMethod; only the name identifier is marked, not the whole method.
            val method = element.parent as PsiMethod

            // 初始化
            if (actionContext == null || (actionContext?.instance(
                    Project::class
                )?.isDisposed == true) || actionContext?.instance(Project::class) != element.project
            ) {
                // The context is rebuilt on first use, when the Project it was bound to is disposed,
                // and when the element belongs to another Project, so that instances bound to a
                // different or closed project are not reused.
                initializeActionContext(element)
            }

            // Read on every call so a settings change shows on the next marker pass without
            // rebuilding the context.
            val settings = settingBinder?.read()
            // A null settings object counts as enabled; only an explicit false for
            // lineMarkerProviderIcon hides the icon, and it does so before any async work is
            // started.
            if (settings != null && !settings.lineMarkerProviderIcon) {
                return null
            }

            // Three outcomes give false: another check already in flight, a check longer than 100
            // ms, or any exception from the task or its result.
            val isApiMethod : Boolean = if (isAsyncTaskRunning.get()) {
                // 防止重复提交太多任务
                false
            } else {
                // Example: if isApi needs 250 ms, get gives up at 100 ms with a timeout exception,
                // the catch yields false, and this pass shows no icon for the method.
                try {
                    // 标记任务开始运行
                    isAsyncTaskRunning.set(true)
                    // If the context is missing or callAsync yields null, the safe calls produce
                    // null and the elvis turns it into false.
                    actionContext?.callAsync {
                        isApi(method)
                    }?.get(100, TimeUnit.MILLISECONDS) ?:false
                }catch (e:Exception) {
                    // Catching everything keeps a failed or slow check from breaking the editor's
                    // marker pass; the method is simply treated as not an API.
                    false
                }finally {
                    // 标记任务运行结束
                    isAsyncTaskRunning.set(false)
                }
            }
            // Returns a marker only for a positive check; a null return tells the platform to draw
            // nothing for this element.
            return if (isApiMethod) {
                createLineMarkerInfo(element, method)
            } else {
                null
            }
        }
        // Class names, parameters and every other element type never get a marker.
        return null
    }

    private fun initializeActionContext(element: PsiElement) {
        val project = element.project
        // Builds a new context from scratch instead of patching the old one, so no instance bound
        // to the previous project survives.
        val build = configureActionContext(project).build()
        // init must run before instances are requested from the built context, which is why it
        // comes before the two lookups below.
        build.init(this)
        actionContext = build
        // Captured once per context; isApi keeps using this exporter until the next rebuild.
        nodeExporter = build.instance(NodeExporter::class)
        // Captured once per context; getLineMarkerInfo calls read() on it each time.
        settingBinder = build.instance(SettingBinder::class)
    }

    /**
     * The tooltip text comes from the bundle, RequestNavHandler is built for this method to handle
     * left clicks, and the icon sits right-aligned over the identifier's text range.
     */
    private fun createLineMarkerInfo(element: PsiElement, method: PsiMethod): LineMarkerInfo<PsiElement> {
        return object : LineMarkerInfo<PsiElement>(
            element,
            element.textRange,
            icon,
            Function<PsiElement, String> { "Open ${MyBundle.message("ideaPlugin.name")} window" },
            RequestNavHandler(method),
            GutterIconRenderer.Alignment.RIGHT
        ) {
            // Overrides the renderer only to add a right-click action; the default left-click
            // navigation stays with the handler passed above.
            override fun createGutterRenderer(): GutterIconRenderer {
                return object : LineMarkerGutterIconRenderer<PsiElement>(this) {
                    override fun getRightButtonClickAction(): AnAction? {
                        return object : AnAction() {
                            override fun actionPerformed(anActionEvent: AnActionEvent) {
                                // The input event supplies the screen point and Swing component
                                // that the panel needs for placement.
                                val e = anActionEvent.inputEvent
                                // Right clicks not delivered as mouse events, such as
                                // keyboard-triggered ones, have no point, so the action does
                                // nothing.
                                if (e !is MouseEvent) {
                                    return
                                }
                                // A new panel is made on every right click and opened for the
                                // method captured when the marker was created.
                                val rightClickPanel = MethodRightClickPanel()
                                rightClickPanel.openRightPanelMethod(e.point, e.component, method)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isApi(psiMethod: PsiMethod): Boolean {
        // False when no context has been built yet or the context yielded no NodeExporter, so a
        // missing exporter never puts an icon on a method.
        return nodeExporter?.isApi(psiMethod) ?: false
    }
}
