package com.lannovia.idea.plugin.configurable

import com.api.helper.MyBundle
import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.dialog.RootConfigGUI

/**
 * Settings page: the root page: links to its pages.
 */
class RootConfigurable(project: Project?) : AbstractEasyApiConfigurable(project) {

    /**
     * The root page's title is the plug-in name from the message bundle.
     */
    override fun getDisplayName(): String = MyBundle.message("ideaPlugin.name")

    override fun createGUI(): AbstractEasyApiSettingGUI = RootConfigGUI()
}
