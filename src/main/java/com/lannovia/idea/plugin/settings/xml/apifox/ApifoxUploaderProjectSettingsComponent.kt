/*
 * Holds a ProjectSettings state that the platform saves and loads through SettingsComponent.
 */
package com.lannovia.idea.plugin.settings.xml.apifox

import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.lannovia.idea.plugin.settings.xml.ProjectSettings
import com.lannovia.idea.plugin.settings.xml.SettingsComponent

/**
 * Renaming this name or file leaves earlier stored values unread.
 */
@State(name = "ApifoxUploaderProjectSettingsComponent", storages = [Storage("ApifoxUploaderProjectSettingsComponent.xml")])
class ApifoxUploaderProjectSettingsComponent : SettingsComponent<ProjectSettings>()
