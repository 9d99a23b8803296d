package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 * Result of a call to the doc platform; desc is shown beside the Verify button.
 */
enum class AccountRes(val desc: String) {
    /**
     * Each desc is read from the bundle once, when the enum class is first loaded.
     */
    SUCCESS(MyBundle.message("app.setting.AccountRes.SUCCESS.desc")),
    ERROR(MyBundle.message("app.setting.AccountRes.ERROR.desc")),
    INVALID(MyBundle.message("app.setting.AccountRes.INVALID.desc")),
    TIMEOUT(MyBundle.message("app.setting.AccountRes.TIMEOUT.desc"))
}
