/*
 * Settings sub-pages whose link text and id both come from the message bundle, rendered as plain
 * or underlined HTML through RootHelperPage.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle

enum class RootHelperSonPage(val pageLink: String,
                             val id: String) : RootHelperPage {
    ACCOUNT(MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.ACCOUNT.id")),
    RULE_SETTING(MyBundle.message("app.setting.apiHelperSonPage.RULE_SETTING.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.RULE_SETTING.id")),
    FAST_REQUEST(MyBundle.message("app.setting.apiHelperSonPage.FAST_REQUEST.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.FAST_REQUEST.id")),
    PROXY(MyBundle.message("app.setting.apiHelperSonPage.PROXY.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.PROXY.id")),
    MANY_SETTING(MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.pageLink"),
        MyBundle.message("app.setting.apiHelperSonPage.MANY_SETTING.id"));

    /**
     * Returning the link text lets lists and combo boxes show it directly.
     */
    override fun toString(): String {
        return pageLink
    }

    /**
     * Plain HTML form of the link text, with no underline.
     */
    override fun noClickHtml(): String = "<html>$pageLink</html>"

    /**
     * Returns the id from the bundle, not the enum constant's name.
     */
    override fun getRootId(): String = id
    /**
     * Underlined HTML form of the same link text.
     */
    override fun clickHtml(): String = "<html><u>$pageLink</font></u></html>"

}
