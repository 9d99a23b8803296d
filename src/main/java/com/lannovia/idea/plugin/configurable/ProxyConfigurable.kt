package com.lannovia.idea.plugin.configurable

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.dialog.ProxyGUI
import com.lannovia.idea.plugin.settings.RootHelperSonPage

/**
 * Settings page: the proxy page: system, none or custom proxy.
 */
class ProxyConfigurable(project: Project?) : AbstractEasyApiConfigurable(project) {

    /**
     * Title comes from the PROXY entry's pageLink.
     */
    override fun getDisplayName(): String = RootHelperSonPage.PROXY.pageLink

    /**
     * A fresh GUI on every call; the base class injects its fields.
     */
    override fun createGUI(): AbstractEasyApiSettingGUI = ProxyGUI()
}
