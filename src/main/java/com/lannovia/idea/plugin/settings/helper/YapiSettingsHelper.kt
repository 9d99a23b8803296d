package com.lannovia.idea.plugin.settings.helper

import com.google.inject.Singleton

/**
 * Injected by OpenApiFormatter, which reads nothing from it.
 */
@Singleton
class YapiSettingsHelper
