/*
 * Opens an authorization page in an in-app browser with the action bar hidden, choosing the X5 or
 * the standard browser from the account options, and keeps the caller's callback until a result
 * arrives. notifyHJOAuthCode hands the values to that callback once and then clears it, so
 * openHJOAuth must run first for a result to reach anyone.
 */
package com.quavivik.account.hjauth

import android.content.Context
import com.quavivik.account.HJAccountSDK
import com.quavivik.account.html5.LoginJSEvent
import com.quavivik.account.html5.X5LoginJSEvent
import com.quavivik.browser.HJWebBrowserSDK
import com.quavivik.browser.WebBrowserJSEvent
import com.quavivik.browser.WebBrowserOptions
import com.quavivik.browser.X5HJWebBrowserSDK
import com.quavivik.browser.X5WebBrowserJSEvent
import com.quavivik.browser.X5WebBrowserOptions

/**
 * hj oauth 的调用方式
 */
object HJOAuthManager : IHJAuth {

    /**
     * Holds only the latest callback; a second open before a result replaces the first.
     */
    private var mCallback: IHJAuthCallback? = null

    override fun openHJOAuth(context: Context, platform: String, url: String, callback: IHJAuthCallback) {
        mCallback = callback
        // 关掉浏览器的 actionbar 后打开授权页
        if (HJAccountSDK.getInstance().accountOption.isX5Enable) {
            val options = X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                    .setIsShowActionBar(false)
                    .build()
            // 打开x5浏览器
            X5HJWebBrowserSDK.getInstance().start(context, url, X5LoginJSEvent() as X5WebBrowserJSEvent, options)
        } else {
            val options = WebBrowserOptions.WebBrowserOptionsBuilder()
                    .setIsShowActionBar(false)
                    .build()
            HJWebBrowserSDK.getInstance().start(context, url, LoginJSEvent() as WebBrowserJSEvent, options)
        }
    }

    override fun notifyHJOAuthCode(values: Map<String, String>) {
        mCallback?.onGetHJAuthCode(values)
        // Cleared so a repeated notification reaches nobody.
        mCallback = null
    }
}
