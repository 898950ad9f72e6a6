/*
 * Gives one global entry point for app-level operations by passing every IApp call to the
 * implementation last injected.
 */
package com.quavivik.hsibusiness.app

import android.content.Context

/**
 * AppHarmmer
 * App的扩展API
 */
object AppHarmmer : IApp {

    /**
     * Stays unset until inject runs; any forwarded call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApp: IApp

    fun inject(app: IApp) {
        mApp = app
    }

    override fun requestPraiseForApp() {
        mApp.requestPraiseForApp()
    }

    override fun getPackageName(): String {
        return mApp.getPackageName()
    }

    override fun getScheme(): String {
        return mApp.getScheme()
    }

    override fun getSchemeHost(): String {
        return mApp.getSchemeHost()
    }

    /**
     * The context may be null and is passed on as is, for the injected implementation to handle.
     */
    override fun openShortScheme(context: Context?, uri: String) {
        mApp.openShortScheme(context, uri)
    }

    override fun openFullScheme(context: Context?, uri: String) {
        mApp.openFullScheme(context, uri)
    }
}
