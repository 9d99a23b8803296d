/*
 * Formats requests for export by handing its injected helpers to an AppFormatter, which maps them
 * into a table keyed by a string triple with named fields per key. The class only wires
 * dependencies, and the formatting itself happens in AppFormatter, whose result ApiExporter
 * uploads entry by entry.
 */
package com.lannovia.idea.plugin.api.export.api

import com.api.helper.export.main.AppFormatter
import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.openapi.project.Project
import com.lannovia.common.model.Request
import com.lannovia.idea.plugin.api.export.core.DefaultFormatFolderHelper
import com.lannovia.idea.plugin.api.export.core.GenericHelper
import com.lannovia.idea.plugin.api.export.yapi.YapiFormatter
import com.lannovia.idea.plugin.settings.DefaultSettingBinder
import com.lannovia.idea.plugin.utils.ApiConfiguration
import com.lannovia.idea.swing.DefaultMessagesHelper
import com.lannovia.idea.utils.ModuleHelper
import com.lannovia.intellij.config.rule.RuleComputer

@Singleton
open class ApiFormatter {

    @Inject
    private lateinit var moduleHelper: ModuleHelper

    @Inject
    private lateinit var folderHelper: DefaultFormatFolderHelper

    @Inject
    private lateinit var yapiFormatter: YapiFormatter

    @Inject
    private lateinit var genericHelper: GenericHelper

    @Inject
    private lateinit var messagesHelper: DefaultMessagesHelper

    @Inject
    private lateinit var settingBinder: DefaultSettingBinder

    /**
     * Optional injection: when no binding exists, this lateinit property stays unset.
     */
    @Inject(optional = true)
    private lateinit var project: Project

    @Inject
    protected lateinit var ruleComputer: RuleComputer

    /**
     * A new AppFormatter is built on every call, so no formatter state carries over between
     * exports; the YAPI formatter also supplies its PSI class helper.
     */
    fun parseRequests(requests: List<Request>, config: ApiConfiguration): Map<Triple<String, String, String>, Map<String, Any?>> {
        return AppFormatter(
            moduleHelper, folderHelper, yapiFormatter, genericHelper,
            messagesHelper, settingBinder, project, ruleComputer, yapiFormatter.yapiPsiClassHelper
        ).parseRequests(requests, config)
    }

}
