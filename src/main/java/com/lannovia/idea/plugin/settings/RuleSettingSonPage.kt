/*
 * Three rule sub-pages with link text and ids from the bundle, offering the same HTML helpers but
 * not implementing RootHelperPage.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

/**
 * With no getRootId, callers read id directly. The keys match the rule entries of
 * RootHelperSonPageApidog and RootHelperSonPageFast.
 */
enum class RuleSettingSonPage(val pageLink: String,
                              val id: String) {

    INNER_RULE(MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.id")),
    REMOTE_RULE(MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.id")),
    CUSTOM_RULE(MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.id"));

    override fun toString(): String {
        return pageLink
    }

    fun noClickHtml(): String = "<html>$pageLink</html>"

    fun clickHtml(): String = "<html><u>$pageLink</font></u></html>"

}
