/*
 * Gates an entry on login by returning checkLogin's result for the calling activity.
 */
package com.lorlero.pm.ui.activity.mall

import com.lorlero.pm.app.AppActivity

/**
 * 鉴定和珍藏入口的检查：要先登录（未登录时打开登录页），返回能否进入
 */
fun AppActivity.WxAuthCheck(): Boolean {
    return checkLogin()
}
