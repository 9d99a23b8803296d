package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.right

import com.api.helper.MyBundle

/**
 * 历史记录的右键点击事件
 */
@Suppress("SpellCheckingInspection")
enum class RightClickOtherType(var desc: String, var code: String) {
    /**
     * 删除
     */
    DELETE(MyBundle.message("app.setting.GlobalPanel.RightClick.DELETE"), "3");
}
