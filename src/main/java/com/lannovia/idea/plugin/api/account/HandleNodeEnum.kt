package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 * Entries of the account tree's popup: new project (team), new folder, rename folder.
 */
enum class HandleNodeEnum(val desc: String) {
    ADD_HTTP(MyBundle.message("app.setting.HandleNodeEnum.ADD_HTTP.desc")),
    /**
     * ADD_DIR and REPLACE_NAME reuse the add dialog's keys, so both show the same labels.
     */
    ADD_DIR(MyBundle.message("app.setting.accountAddDialogGUI.addSonFolder.text")),
    REPLACE_NAME(MyBundle.message("app.setting.accountAddDialogGUI.replaceName.text"))
}
