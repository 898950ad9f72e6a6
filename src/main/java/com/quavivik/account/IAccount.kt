/*
 * Account contract exposing its options, a CDN-login toggle, and a launcher for the secure
 * settings screen.
 */
package com.quavivik.account

import android.content.Context

interface IAccount {
    val accountOption: AccountOption

    /**
     * 设置是否支持 CDN 登录
     */
    fun setSupportCDNLogin(isSupportCDN: Boolean)

    /**
     * 启动 hjsdk 设置页
     */
    fun startSecureSettingActivity(context: Context?, isWithPayPwd: Boolean, isWithRealName: Boolean)
}
