/*
 * Holds an ApplicationSettings state that the platform saves and loads through SettingsComponent.
 */
package com.lannovia.idea.plugin.settings.xml.apidogFastRequest

import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.lannovia.idea.plugin.settings.xml.ApplicationSettings
import com.lannovia.idea.plugin.settings.xml.SettingsComponent

/**
 * Renaming this state name or storage file leaves earlier stored values unread.
 */
@State(name = "ApidogFastRequestUploaderApplicationSettingsComponent", storages = [Storage("ApidogFastRequestUploaderApplicationSettingsComponent.xml")])
class ApidogFastRequestUploaderApplicationSettingsComponent : SettingsComponent<ApplicationSettings>()
