package com.lannovia.idea.plugin.configurable

import com.intellij.openapi.project.Project
import com.lannovia.idea.plugin.dialog.AccountGUI
import com.lannovia.idea.plugin.settings.RootHelperSonPage

/**
 * Settings page: the account page: server, token, module to project mapping, upload options.
 */
class AccountConfigurable(project: Project?) : AbstractEasyApiConfigurable(project) {

    /**
     * The page title is the pageLink of its RootHelperSonPage entry.
     */
    override fun getDisplayName(): String = RootHelperSonPage.ACCOUNT.pageLink

    /**
     * A new GUI for each createComponent; the base class injects it.
     */
    override fun createGUI(): AbstractEasyApiSettingGUI = AccountGUI()
}
