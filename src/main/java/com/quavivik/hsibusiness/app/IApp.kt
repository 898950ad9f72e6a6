/*
 * Declares what AppHarmmer forwards: a praise request, package and scheme lookups, and opening
 * short or full scheme URIs.
 */
package com.quavivik.hsibusiness.app

import android.content.Context

/**
 * IApp
 * App的扩展接口
 */
interface IApp {

    /**
     * 请求给当前应用好评
     */
    fun requestPraiseForApp()

    fun getPackageName(): String

    fun getScheme(): String

    fun getSchemeHost(): String

    fun openShortScheme(context: Context?, uri: String)

    fun openFullScheme(context: Context?, uri: String)
}
