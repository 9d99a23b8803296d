/*
 * Reads and writes the plugin's Settings through IntelliJ persistent-state services, one for the
 * project and one for the application. The plugin name from the message bundle selects which pair
 * of services is used, resolved lazily on first access. Reading merges application state and then
 * project state into a fresh Settings. Saving copies a Settings into both stored states, or resets
 * both when given null.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle
import com.google.inject.Inject
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.settings.xml.ApplicationSettings
import com.lannovia.idea.plugin.settings.xml.ProjectSettings
import com.lannovia.idea.plugin.settings.xml.apidog.ApidogUploaderApplicationSettingsComponent
import com.lannovia.idea.plugin.settings.xml.apidog.ApidogUploaderProjectSettingsComponent
import com.lannovia.idea.plugin.settings.xml.apidogFastRequest.ApidogFastRequestUploaderApplicationSettingsComponent
import com.lannovia.idea.plugin.settings.xml.apidogFastRequest.ApidogFastRequestUploaderProjectSettingsComponent
import com.lannovia.idea.plugin.settings.xml.apifox.ApifoxUploaderApplicationSettingsComponent
import com.lannovia.idea.plugin.settings.xml.apifox.ApifoxUploaderProjectSettingsComponent

open class XmlSettingBinder() : SettingBinder {
    /**
     * Set either by injection or by the secondary constructor. It must be set before the first
     * read or save, because the lazy lookup caches a null project component.
     */
    @Inject
    private var project: Project? = null

    /**
     * A binder over this project's settings (and the application's) outside a context.
     */
    constructor(project: Project?) : this() {
        this.project = project
    }

    private val i18nSave: String = MyBundle.message("ideaPlugin.name")
    /**
     * Null when project is null. Plugin names that match no branch fall back to the Apifox
     * services.
     */
    private val apiUploaderProjectSettingsComponent: PersistentStateComponent<ProjectSettings>? by lazy {
        when(i18nSave){
            "Upload to Apidog" -> project?.getService(ApidogUploaderProjectSettingsComponent::class.java)
            "Apidog Fast Request - Auto detect endpoints, HTTP REST Client" -> project?.getService(ApidogFastRequestUploaderProjectSettingsComponent::class.java)
            "Apifox Helper"-> project?.getService(ApifoxUploaderProjectSettingsComponent::class.java)
            else ->project?.getService(ApifoxUploaderProjectSettingsComponent::class.java)
        }
    }
    private val apiUploaderApplicationSettingsComponent: PersistentStateComponent<ApplicationSettings> by lazy {
        when(i18nSave){
            "Upload to Apidog" -> ApplicationManager.getApplication().getService(ApidogUploaderApplicationSettingsComponent::class.java)
            "Apidog Fast Request - Auto detect endpoints, HTTP REST Client"  -> ApplicationManager.getApplication().getService(ApidogFastRequestUploaderApplicationSettingsComponent::class.java)
            "Apifox Helper" -> ApplicationManager.getApplication().getService(ApifoxUploaderApplicationSettingsComponent::class.java)
            else ->  ApplicationManager.getApplication().getService(ApifoxUploaderApplicationSettingsComponent::class.java)
        }
    }

    /**
     * Never returns null: when no state is stored at all, it yields default Settings.
     */
    override fun read(): Settings {
        return tryRead() ?: Settings()
    }

    override fun save(t: Settings?) {

        // Null resets both stores to freshly built default states.
        if (t == null) {
            apiUploaderProjectSettingsComponent?.loadState(ProjectSettings())
            apiUploaderApplicationSettingsComponent.loadState(ApplicationSettings())
            return
        }
        // Copies into the existing state object when there is one, so fields that copyTo leaves
        // untouched keep their stored values. A new object is used only when state is null.
        val applicationSettings = apiUploaderApplicationSettingsComponent.state ?: ApplicationSettings()
        t.copyTo(applicationSettings)
        apiUploaderApplicationSettingsComponent.loadState(applicationSettings)
        // With no project service, the copy goes into a throwaway ProjectSettings and nothing is
        // stored.
        val projectSettings = apiUploaderProjectSettingsComponent?.state ?: ProjectSettings()
        t.copyTo(projectSettings)
        apiUploaderProjectSettingsComponent?.loadState(projectSettings)
    }


    override fun tryRead(): Settings? {
        val projectSettings = apiUploaderProjectSettingsComponent?.state
        val applicationSettings = apiUploaderApplicationSettingsComponent.state
        // Returns null only when neither store has state, which lets read fall back to the
        // default.
        if (projectSettings == null &&
            applicationSettings == null
        ) {
            return null//can't read any valuable setting currently
        }
        val settings = Settings()
        // Project state is copied after application state, so any field that both copies write
        // ends up with the project value.
        applicationSettings?.copyTo(settings)
        projectSettings?.copyTo(settings)
        return settings
    }
}
