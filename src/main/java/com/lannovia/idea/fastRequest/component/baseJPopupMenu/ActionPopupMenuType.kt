package com.lannovia.idea.fastRequest.component.baseJPopupMenu

/**
 * 菜单类型
 */
enum class ActionPopupMenuType {
    //菜单 如 名称 xxxxx>
    MENU,

    //分隔符
    SEPARATOR,

    //子菜单group
    GROUP,

    //未知
    UNKNOWN;
}
