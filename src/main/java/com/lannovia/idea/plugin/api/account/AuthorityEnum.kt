package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 * Who may see a new project (the permission combo of the create-project dialog).
 */
enum class AuthorityEnum(val desc: String) {
    PRIVATE(MyBundle.message("app.setting.AuthorityEnum.PRIVATE.desc")),
    PUBLIC(MyBundle.message("app.setting.AuthorityEnum.PUBLIC.desc"));

    /**
     * The combo shows desc, so its items read as the localized labels.
     */
    override fun toString(): String = desc
}
