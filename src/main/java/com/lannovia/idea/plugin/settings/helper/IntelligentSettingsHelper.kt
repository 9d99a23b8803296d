package com.lannovia.idea.plugin.settings.helper

import com.google.inject.Inject
import com.google.inject.Singleton
import com.lannovia.idea.plugin.settings.DefaultSettingBinder

/**
 * Whether array query/form parameters are shown one value per row (expanded) or as one text.
 */
@Singleton
class IntelligentSettingsHelper {

    /**
     * Injected by the concrete DefaultSettingBinder class, not by the SettingBinder interface.
     */
    @Inject
    private lateinit var settingBinder: DefaultSettingBinder

    /**
     * Each call reads the settings anew.
     */
    fun queryExpanded(): Boolean = settingBinder.read().queryExpanded

    fun formExpanded(): Boolean = settingBinder.read().formExpanded
}
