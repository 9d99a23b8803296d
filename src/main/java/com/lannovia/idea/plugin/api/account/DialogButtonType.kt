/*
 * Each label is looked up in the message bundle once, when the enum is first used, so a later
 * change of locale does not reach it.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 * Button labels of the mapping conflict dialogs.
 */
enum class DialogButtonType(val desc: String) {
    CANCEL(MyBundle.message("app.setting.DialogButtonType.CANCEL.desc")),
    BOTH_ALL(MyBundle.message("app.setting.DialogButtonType.BOTH_ALL.desc")),
    REPLACE(MyBundle.message("app.setting.DialogButtonType.REPLACE.desc")),
    OK(MyBundle.message("app.setting.DialogButtonType.OK.desc"))
}
