/*
 * Environment types offered in the table's type column; each carries a localized label that is
 * also its display text.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table

import com.api.helper.MyBundle

enum class EnvType(val type: String) {
    AUTO(MyBundle.message("app.setting.EnvType.AUTO")),
    OPERATOR(MyBundle.message("app.setting.EnvType.OPERATOR")),
    ;

    override fun toString(): String {
        return type
    }

    companion object {
        /**
         * Linear reverse lookup by label; returns null when no entry's label matches.
         */
        fun fromType(type: String): EnvType? {
            for (item in values()) {
                if (item.type == type) {
                    return item
                }
            }
            return null
        }
    }
}
