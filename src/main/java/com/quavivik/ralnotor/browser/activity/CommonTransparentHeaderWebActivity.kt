/*
 * Opens a URL from its launch Intent in a web page with a transparent header, taking browser
 * options from a static field that start fills before launching; the lifecycle hooks only log, and
 * onDoShare returns false.
 */
package com.quavivik.ralnotor.browser.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.uikit.utils.AnimUtils

class CommonTransparentHeaderWebActivity : AbstractTransparentHeaderWebActivity() {

    override fun onViewCreated() {
        LogUtils.d("onViewCreated")
    }

    override fun onDataInit() {
        mUrl = intent.getStringExtra(KEY_URL)
        setWebOptions(x5WebOptions)
        LogUtils.d("onDataInit")
    }

    override fun onViewDestroyed() {
        LogUtils.d("onViewDestroyed")
    }

    override fun onDoShare(): Boolean {
        LogUtils.d("onDoShare")
        return false
    }

    companion object{
        val KEY_URL:String = "url"

        var x5WebOptions: X5WebBrowserOptions? = null
        fun start(context: Context, url: String, webOptions: X5WebBrowserOptions) {
            // Set before the Intent is sent because onDataInit reads it later; another start call
            // in the meantime replaces it.
            x5WebOptions = webOptions
            val intent = Intent(context, CommonTransparentHeaderWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
            // The right-side entry animation is applied only when the caller's context is an
            // Activity.
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }


}
