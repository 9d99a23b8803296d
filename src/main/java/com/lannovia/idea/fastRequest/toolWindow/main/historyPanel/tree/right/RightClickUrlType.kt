package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.right

import com.api.helper.MyBundle

/*
 * select type of RightClick options
 */
enum class RightClickUrlType(var desc: String, var code: String) {

//  复制url
    COPY_URL(
        MyBundle.message("app.setting.GlobalPanel.RightClick.COPY_URL"), "0"
    ),

//    复制curl(unix) Copy as curl (unix)
    COPY_CURL(
        MyBundle.message("app.setting.GlobalPanel.RightClick.COPY_CURL"), "1"
    ),

//   复制curl(windows) (windows)
    COPY_CURL_WINDOWS(
        MyBundle.message("app.setting.GlobalPanel.RightClick.COPY_CURL_WINDOWS"), "2"
    ),
}
