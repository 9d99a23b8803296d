/*
 * Holds an ApplicationSettings state that the platform saves and loads through SettingsComponent.
 */
package com.lannovia.idea.plugin.settings.xml.apidog

import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.lannovia.idea.plugin.settings.xml.ApplicationSettings
import com.lannovia.idea.plugin.settings.xml.SettingsComponent

/**
 * Renaming this name or file leaves earlier stored values unread.
 */
@State(name = "ApidogUploaderApplicationSettingsComponent", storages = [Storage("ApidogUploaderApplicationSettingsComponent.xml")])
class ApidogUploaderApplicationSettingsComponent : SettingsComponent<ApplicationSettings>()
