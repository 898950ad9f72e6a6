package com.quavivik.ralnotor.browser

import android.content.Context

/**
 * 是否使用透明的WebView Header代理
 *
 */
interface OnTransparentHeaderDelegate {

    /**
     * 查询指定URL是否使用透明的WebView Header
     *
     * @param context Context
     * @param url 指定的URL
     * @return 需要使用透明的WebView Header是返回true，否则返回false
     */
    fun needShowTransparentHeader(context: Context, url: String): Boolean
}
