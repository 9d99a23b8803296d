/*
 * Settings page that builds a new HelpAndSupportGUI on every createComponent call.
 */
package com.lannovia.idea.plugin.configurable

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.dialog.HelpAndSupportGUI
import com.lannovia.idea.plugin.settings.RootHelperSonPageFast

/**
 * Settings page: the help and support page: links.
 */
class HelpAndSupportConfigurable(project: Project?) : AbstractEasyApiConfigurable(project) {

    /**
     * The title comes from RootHelperSonPageFast, not from the RootHelperSonPage used by the
     * sibling pages.
     */
    override fun getDisplayName(): String = RootHelperSonPageFast.HELP_SUPPORT.pageLink

    override fun createGUI(): AbstractEasyApiSettingGUI = HelpAndSupportGUI()
}
