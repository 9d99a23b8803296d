/*
 * Follows the same RootHelperPage contract as RootHelperSonPage but with a different page set:
 * account, the three rule pages and the many-setting page, all read from the bundle.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class RootHelperSonPageApidog(val pageLink: String,
                                   val id: String) : RootHelperPage {
    /**
     * Account and many-setting reuse RootHelperSonPage's bundle keys, so both enums yield
     * identical link text and ids for these entries.
     */
    ACCOUNT(MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.id")),
    INNER_RULE(MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.INNER_RULE.id")),
    REMOTE_RULE(MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.REMOTE_RULE.id")),
    CUSTOM_RULE(MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.pageLink"),
        MyBundle.message("app.setting.RuleSettingSonPage.CUSTOM_RULE.id")),
    MANY_SETTING(MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.id"));

    override fun toString(): String {
        return pageLink
    }

    override fun noClickHtml(): String = "<html>$pageLink</html>"

    /**
     * The id from the bundle, shared with any other enum that reads the same key.
     */
    override fun getRootId(): String = id
    override fun clickHtml(): String = "<html><u>$pageLink</font></u></html>"

}
