/*
 * Two-phase base for export actions. On the calling thread the event's context is built once. The
 * three-argument actionPerformed then gets that context, the project and the event on a pooled
 * thread. The bindings set here (project, event, data context, logger, settings, config reader)
 * are the defaults every subclass starts from.
 */
package com.lannovia.idea.plugin.actions

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.api.export.core.EasyApiConfigReader
import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.intellij.actions.ActionEventDataContextAdaptor
import com.lannovia.intellij.config.ConfigReader
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.logger.Logger
import com.lannovia.intellij.logger.SystemLogger

/**
 * An action that exports APIs: it builds an ActionContext from the event (subclasses add their
 * bindings in afterBuildActionContext) and runs actionPerformed(actionContext, ...) on a pooled
 * thread.
 */
abstract class ApiExportAction(text: String) : AnAction(text) {

    override fun actionPerformed(anActionEvent: AnActionEvent) {
        val builder = ActionContext.builder()
        // Subclass overrides run here, before build(), so the bindings they add are part of the
        // built context.
        afterBuildActionContext(anActionEvent, builder)
        val actionContext = builder.build()
        // The project is read on the calling thread and handed to the pooled task; it is null when
        // the event has none.
        val project = anActionEvent.project
        // The work runs on a pooled thread, so PSI access inside it needs its own read actions, as
        // ClassApiExporterHelper takes.
        ApplicationManager.getApplication().executeOnPooledThread {
            actionPerformed(actionContext, project, anActionEvent)
        }
    }

    open fun afterBuildActionContext(event: AnActionEvent, builder: ActionContext.ActionContextBuilder) {
        // With no project on the event, Project is left unbound.
        event.project?.let { builder.bindInstance(Project::class, it) }
        builder.bindInstance(AnActionEvent::class, event)
        // ClassApiExporterHelper reads the selection from whatever DataContext is bound, here an
        // ActionEventDataContextAdaptor singleton.
        builder.bind(DataContext::class) { it.with(ActionEventDataContextAdaptor::class).singleton() }
        builder.bindInstance("plugin.name", MyBundle.message("app.fileSaveAddress"))
        builder.bind(Logger::class) { it.with(SystemLogger::class).singleton() }
        builder.bind(SettingBinder::class) { it.with(XmlSettingBinder::class).singleton() }
        // bindApiDocExport binds ConfigReader again, to RecommendConfigReader.
        builder.bind(ConfigReader::class) { it.with(EasyApiConfigReader::class).singleton() }
    }

    /**
     * Empty default; subclasses put their export work here.
     */
    open fun actionPerformed(actionContext: ActionContext, project: Project?, anActionEvent: AnActionEvent) {
    }
}
