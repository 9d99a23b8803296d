package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle

/**
 *
 * note 气泡提示
 *
 */
enum class NotificationBalloon(var desc: String) {
    // 校验异常，请关闭弹窗并检查url和密钥是否有误
    CAN_NOT_UPLOAD_CHECK(MyBundle.message("app.setting.NotificationBalloon.CAN_NOT_UPLOAD_CHECK.text"))
}
