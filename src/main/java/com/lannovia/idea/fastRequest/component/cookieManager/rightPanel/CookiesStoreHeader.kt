package com.lannovia.idea.fastRequest.component.cookieManager.rightPanel

import com.api.helper.MyBundle

// cookie存储表头
enum class CookiesStoreHeader(val doc: String) {
    /**
     * Declaration order is the column order. Adding or removing an entry also needs
     * getNewNullRowData changed.
     */
    HOST(MyBundle.message("app.setting.CookiesStoreHeader.HOST")),
    NAME(MyBundle.message("app.setting.CookiesStoreHeader.NAME")),
    VALUE(MyBundle.message("app.setting.CookiesStoreHeader.VALUE")),
    PATH(MyBundle.message("app.setting.CookiesStoreHeader.PATH")),
    EXPIRES(MyBundle.message("app.setting.CookiesStoreHeader.EXPIRES")),
    MAX_AGE(MyBundle.message("app.setting.CookiesStoreHeader.MAX_AGE")),
    HTTPONLY(MyBundle.message("app.setting.CookiesStoreHeader.HTTPONLY")),
    SECURE(MyBundle.message("app.setting.CookiesStoreHeader.SECURE")),
    CREATE_TIME(MyBundle.message("app.setting.CookiesStoreHeader.CREATE_TIME")),


}
