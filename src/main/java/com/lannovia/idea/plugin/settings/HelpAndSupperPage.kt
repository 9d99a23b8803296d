/*
 * Help and support destinations, each pairing a display text with a link target and an icon.
 */
package com.lannovia.idea.plugin.settings

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.lannovia.idea.plugin.api.account.IsDarkTheme

import javax.swing.Icon

enum class HelpAndSupperPage(val text: String, val url: String, val icon: Icon) {
    DISCORD("Discord", "https://community.example/discord", icon = MyIcons.discord),
    SLACK("Slack", "https://community.example/slack", icon = MyIcons.slack),
    EMAIL("Email", "mailto:support@vendor.example", icon = MyIcons.mail_solid),
    /**
     * Help docs takes its link from the message bundle, and its icon is chosen by theme once, when
     * the enum loads, so a later theme switch leaves it unchanged.
     */
    HELP_DOCS("Help docs", url = MyBundle.message("app.setting.toolwindow.HelpDoc.description"), icon = if (IsDarkTheme.isDarkTheme()) {
        MyIcons.helpDocDark
    } else {
        MyIcons.helpDoc
    });


}
