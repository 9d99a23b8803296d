/*
 * Lists the child-node sort modes, each with a fixed code and a localized label from MyBundle.
 * toString returns the label, so Swing lists and combo boxes show it.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 *  子节点排序
 */
    enum class SonSort(val code:String,val text:String){
        INVARIABILITY("SonSortBcyy",MyBundle.message("app.setting.SonSort.INVARIABILITY.text")),
        FIELD_ORDER_CHILD_FIRST("field_order_child_first",MyBundle.message("app.setting.SonSort.FIELD_ORDER_CHILD_FIRST.text")),
        FIELD_ORDER_PARENT_FIRST("field_order_parent_first",MyBundle.message("app.setting.SonSort.FIELD_ORDER_PARENT_FIRST.text"));

        override fun toString(): String {
            return text
        }
        companion object{
            // 获取所有code
            fun getAllCodes(): List<String> {
                return values().map { it.code }
            }

            // 根据code获取排序方式
            fun getTextByCode(code: String): SonSort? {
                // Returns the constant itself, not its text, or null when no code matches.
                return values().find { it.code == code }
            }
        }
    }
