/*
 * Shows a send icon in the editor gutter next to Java methods that the plugin's exporter
 * recognizes as API endpoints. For each method-name identifier, getLineMarkerInfo makes sure a
 * dependency-injection ActionContext exists for the element's project, building it through
 * configureActionContext and initializeActionContext and caching NodeExporter and SettingBinder
 * from it. It then runs NodeExporter.isApi through the context's callAsync, bounded by a 100 ms
 * wait, with an AtomicBoolean keeping a single check in flight at a time. Left clicks on the icon
 * go to RequestNavHandler, and right clicks open MethodRightClickPanel at the mouse position.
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
import com.lannovia.idea.fastRequest.provider.right.MethodRightClickPanel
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

/**
 * @Package com.lannovia.idea.fastRequest.provider
 * @Description: Apidog方法识别
 */
class CodeRecognitionProviderApidog : LineMarkerProvider {
    /**
     * Set by initializeActionContext; while it is null the icon-visibility setting is not
     * consulted, so markers are not suppressed by settings.
     */
    private var settingBinder: SettingBinder? = null
    /**
     * While null, isApi answers false, so no marker is produced.
     */
    private var nodeExporter: NodeExporter? = null
    /**
     * A single context shared by every call, tied to one project; getLineMarkerInfo replaces it
     * when it is null, its project is disposed, or the element belongs to another project.
     */
    private var actionContext: ActionContext? = null
    private val icon = MyIcons.send
    /**
     * True while an isApi check is in flight; calls that arrive meanwhile skip the check and
     * return no marker.
     */
    private val isAsyncTaskRunning = AtomicBoolean(false)

    /**
     * Collects the bindings the export components need, as an unbuilt builder;
     * initializeActionContext builds and initializes it.
     */
    private fun configureActionContext(project: Project): ActionContext.ActionContextBuilder {
        val actionContextBuilder = ActionContext.builder()
        val anAction = IsApiAction()
        // The event has no input event, and its data context answers null for every key; it lets
        // components that depend on AnActionEvent or DataContext be injected outside a real user
        // action.
        val anActionEvent = AnActionEvent.createFromAnAction(anAction, null, "ApidogLineMarkerProvider") { }

        actionContextBuilder.bindInstance(Project::class, project)
        actionContextBuilder.bindInstance(AnActionEvent::class, anActionEvent)
        actionContextBuilder.bind(DataContext::class) {
            it.with(ActionEventDataContextAdaptor::class).singleton()
        }
        markAsTree(actionContextBuilder)
        // The "plugin.name" named instance takes its text from the bundle key app.fileSaveAddress.
        actionContextBuilder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        actionContextBuilder.bind(LogConfig::class) {
            it.with(CustomLogConfig::class).singleton()
        }
        actionContextBuilder.bind(Logger::class) {
            it.with(ConfigurableLogger::class).singleton()
        }
        // A named logger kept apart from the unnamed Logger binding, so components asking for
        // "delegate.logger" get ConsoleRunnerLogger.
        actionContextBuilder.bind(Logger::class, "delegate.logger") {
            it.with(ConsoleRunnerLogger::class).singleton()
        }

        actionContextBuilder.bind(ResourceResolver::class) {
            it.with(CachedResourceResolver::class).singleton()
        }
        DisableDocSupport.bind(actionContextBuilder)
        actionContextBuilder.bind(RuleParser::class) {
            it.with(SuvRuleParser::class).singleton()
        }
        actionContextBuilder.bind(RuleComputeListener::class) {
            it.with(RuleComputeListenerRegistry::class).singleton()
        }

        //the PsiClassHelper for api(springMvc)
        actionContextBuilder.bind(PsiClassHelper::class) {
            it.with(CustomizedPsiClassHelper::class).singleton()
        }
        actionContextBuilder.bind(ClassExporter::class) {
            it.with(SpringRequestClassExporter::class).singleton()
        }

        actionContextBuilder.bind(FileApiCacheRepository::class) {
            it.with(DefaultFileApiCacheRepository::class).singleton()
        }
        // The named "projectCacheRepository" binding lives beside the unnamed LocalFileRepository
        // binding below; callers pick one by the name.
        actionContextBuilder.bind(LocalFileRepository::class, name = "projectCacheRepository") {
            it.with(ProjectCacheRepository::class).singleton()
        }
        actionContextBuilder.bind(LocalFileRepository::class) {
            it.with(DefaultLocalFileRepository::class).singleton()
        }

        actionContextBuilder.bind(HttpClientProvider::class) { it.with(ConfigurableHttpClientProvider::class).singleton() }

        actionContextBuilder.bind(LinkResolver::class) {
            it.with(YapiLinkResolver::class).singleton()
        }
        // ConfigReader likewise has a named YapiConfigReader under "delegate_config_reader" and an
        // unnamed RecommendConfigReader.
        actionContextBuilder.bind(ConfigReader::class, name = "delegate_config_reader") {
            it.with(YapiConfigReader::class).singleton()
        }
        actionContextBuilder.bind(ConfigReader::class) {
            it.with(RecommendConfigReader::class).singleton()
        }
        actionContextBuilder.bind(YapiApiHelper::class) {
            it.with(YapiCachedApiHelper::class).singleton()
        }

        //the ClassExporter for api(yapi)
        actionContextBuilder.bind(ClassExporter::class) {
            // ClassExporter was already bound to SpringRequestClassExporter above; which of the
            // two bindings the built context resolves is decided by the builder.
            it.with(CompositeClassExporter::class).singleton()
        }

        // Fixes the export channel to "yapi" and the document shape to "tree" for every exporter
        // in this context.
        actionContextBuilder.bindInstance(ExportChannel::class, ExportChannel.of("yapi"))
        actionContextBuilder.bindInstance(ExportDoc::class, ExportDoc.of("tree"))
        actionContextBuilder.bind(RequestBuilderListener::class) { it.with(CompositeRequestBuilderListener::class).singleton() }
        actionContextBuilder.bind(MethodDocBuilderListener::class) { it.with(CompositeMethodDocBuilderListener::class).singleton() }
        // Binds "class.exporter.read.cache" to false.
        actionContextBuilder.bindInstance("class.exporter.read.cache", false)

        // 修改文件名
        actionContextBuilder.bindInstance("file.save.default", "apifox.json")
        // 修改缓存key
        actionContextBuilder.bindInstance("file.save.last.location.key", "com.lannovia.apifox.export.path")

        // A second PsiClassHelper binding after CustomizedPsiClassHelper, and a second unnamed
        // Logger binding follows; moving these calls can change which implementation is injected.
        actionContextBuilder.bind(PsiClassHelper::class) { it.with(YapiPsiClassHelper::class).singleton() }
        actionContextBuilder.bind(YapiTokenChecker::class) { it.with(YapiTokenCheckerSupport::class).singleton() }
        actionContextBuilder.bind(AdditionalParseHelper::class) { it.with(YapiAdditionalParseHelper::class).singleton() }
        actionContextBuilder.bind(Logger::class) { it.with(ConfigurableEmptyLogger::class).singleton() }
        // Methods are filtered with SuvApiExporter.ExplicitMethodFilter.
        actionContextBuilder.bindInstance(MethodFilter::class, SuvApiExporter.ExplicitMethodFilter())
        actionContextBuilder.bind(SettingBinder::class) {
            it.with(XmlSettingBinder::class).singleton()
        }

        return actionContextBuilder
    }

    /**
     * Anchors each marker on the method's name identifier rather than the whole method, so the
     * icon sits on that single line.
     */
    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        // 过滤掉不需要处理的元素
        if (element !is PsiIdentifier || element.parent !is PsiMethod) {
            return null
        }

        (element.parent as PsiMethod).let { method ->
            // 确保ActionContext已经初始化
            if (actionContext == null || actionContext!!.instance(Project::class).isDisposed
                || actionContext!!.instance(Project::class) != element.project) {
                initializeActionContext(element)
            }

            // 检查设置是否允许显示图标
            val settings = settingBinder?.read()
            if (settings != null && !settings.lineMarkerProviderIcon) {
                return null
            }

            // 防止并发执行
            val isApiMethod = if (isAsyncTaskRunning.get()) {
                false
            } else {
                // 使用try-finally确保标志位一定会被重置
                try {
                    isAsyncTaskRunning.set(true)
                    // 使用超时限制异步操作
                    actionContext?.callAsync {
                        isApi(method)
                    }?.get(100, TimeUnit.MILLISECONDS) ?: false
                } catch (e: Exception) {
                    // 任何异常都返回false
                    false
                } finally {
                    // 确保标志位一定会被重置
                    isAsyncTaskRunning.set(false)
                }
            }

            if (isApiMethod) {
                return createLineMarkerInfo(element, method)
            }

            return null
        }
    }

    /**
     * 初始化ActionContext和相关组件
     */
    private fun initializeActionContext(element: PsiElement) {
        val project = element.project
        val actionContextBuilder = configureActionContext(project)
        // init receives this provider as its argument.
        val actionContext = actionContextBuilder.build()
        actionContext.init(this)
        this.actionContext = actionContext

        // 缓存常用组件
        nodeExporter = actionContext.instance(NodeExporter::class)
        settingBinder = actionContext.instance(SettingBinder::class)
    }

    /**
     * 创建行标记信息
     */
    private fun createLineMarkerInfo(element: PsiElement, method: PsiMethod): LineMarkerInfo<PsiElement> {
        // Tooltip text is built lazily from the bundle, a left click is handled by a
        // RequestNavHandler for this method, and the icon is right-aligned in the gutter.
        return object : LineMarkerInfo<PsiElement>(
            element,
            element.textRange,
            icon,
            { "Open " + MyBundle.message("ideaPlugin.name") + " window" },
            RequestNavHandler(method),
            GutterIconRenderer.Alignment.RIGHT
        ) {
            // The default gutter renderer is replaced only to supply a right-click action.
            override fun createGutterRenderer(): GutterIconRenderer {
                return object : LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement>(this) {
                    override fun getRightButtonClickAction(): AnAction? {
                        return object : AnAction() {
                            override fun actionPerformed(e: AnActionEvent) {
                                // The panel needs a screen position, so an action triggered
                                // without a mouse event, such as from the keyboard, does nothing.
                                val mouseEvent: MouseEvent = e.inputEvent as? MouseEvent ?: return
                                // The panel opens at the click point, relative to the component
                                // that received the click, for the method captured when the marker
                                // was created.
                                MethodRightClickPanel().openRightPanelMethod(
                                    mouseEvent.point, mouseEvent.component, method,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断方法是否是API接口
     * 注意：此方法应在后台线程调用，因为可能耗时较长
     */
    private fun isApi(psiMethod: PsiMethod): Boolean {
        // Runs inside callAsync from getLineMarkerInfo and gives false when
        // initializeActionContext has not supplied a NodeExporter.
        return nodeExporter?.isApi(psiMethod) ?: false
    }
}
