/*
 * Widest RootHelperPage set: rule, request, proxy, account, many-setting and help pages. Link text
 * and ids come from the bundle except for the help page.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class RootHelperSonPageFast(val pageLink: String,
                                 val id: String) : RootHelperPage {

    /**
     * Declaration order sets each ordinal and the order that values() returns, and here it differs
     * from the other page enums.
     */
    INNER_RULE(MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.id")),
    CUSTOM_RULE(MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.id")),
    REMOTE_RULE(MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.id")),
    FAST_REQUEST(MyBundle.message("app.setting.apiHelperSonPage.FAST_REQUEST.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.FAST_REQUEST.id")),
    PROXY(MyBundle.message("app.setting.apiHelperSonPage.PROXY.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.PROXY.id")),
    ACCOUNT(MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.id")),
    MANY_SETTING(MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.id")),
    /**
     * Fixed English text that is not localized. The id equals the link text, so noClickHtml,
     * clickHtml and getRootId all carry the same string.
     */
    HELP_SUPPORT("Help & Support", "Help & Support");

    override fun toString(): String {
        return pageLink
    }

    override fun noClickHtml(): String = "<html>$pageLink</html>"

    /**
     * The bundle id for most entries, and the literal link text for HELP_SUPPORT.
     */
    override fun getRootId(): String = id
    override fun clickHtml(): String = "<html><u>$pageLink</font></u></html>"

}
