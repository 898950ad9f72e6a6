package com.quavivik.account.hjauth

import android.content.Context

/**
 *
 *  沪江的 oauth 授权方式
 *
 */
interface IHJAuth {
    /**
     * 用来做hujiang 的oauth 授权
     */
    fun openHJOAuth(context: Context, platform: String, url: String, callback: IHJAuthCallback)

    /**
     * 回调 quavivik 的oauth 授权结果
     */
   fun notifyHJOAuthCode(values: Map<String, String>)
}
