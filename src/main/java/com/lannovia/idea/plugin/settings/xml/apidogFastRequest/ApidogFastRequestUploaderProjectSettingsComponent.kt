/*
 * Holds a ProjectSettings state that the platform saves and loads through SettingsComponent.
 */
package com.lannovia.idea.plugin.settings.xml.apidogFastRequest

import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.lannovia.idea.plugin.settings.xml.ProjectSettings
import com.lannovia.idea.plugin.settings.xml.SettingsComponent

/**
 * Renaming this state name or storage file leaves earlier stored values unread.
 */
@State(name = "ApidogFastRequestUploaderProjectSettingsComponent", storages = [Storage("ApidogFastRequestUploaderProjectSettingsComponent.xml")])
class ApidogFastRequestUploaderProjectSettingsComponent : SettingsComponent<ProjectSettings>()
