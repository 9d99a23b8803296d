package com.lannovia.idea.plugin.configurable

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.dialog.FastRequestSettingGUI
import com.lannovia.idea.plugin.settings.RootHelperSonPage

/**
 * Settings page: the request page: the gutter icon on API methods.
 */
class FastRequestSettingConfigurable(project: Project?) : AbstractEasyApiConfigurable(project) {

    /**
     * Title comes from the FAST_REQUEST entry's pageLink.
     */
    override fun getDisplayName(): String = RootHelperSonPage.FAST_REQUEST.pageLink

    /**
     * A fresh GUI on every call; the base class injects its fields.
     */
    override fun createGUI(): AbstractEasyApiSettingGUI = FastRequestSettingGUI()
}
