/*
 * Shows a web page under a title bar, used for the privacy policy and registration agreement.
 * Callers go through start, which puts a title and a URL into the intent; onCreate reads them back
 * and falls back to a default title and a default agreement page when either is missing. Opening
 * uses a slide-from-bottom animation, and closing by the back arrow or the system back key uses
 * the matching slide-to-bottom one.
 */
package com.quavivik.ralnotor.module.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

/**
 * 隐私政策和注册协议的加载
 */
class PrivacyWebActivity: AppCompatActivity() {

    /**
     * start writes these extra keys and onCreate reads them, so renaming only one side loses the
     * value.
     */
    companion object {
        const val TITLE = "TITLE"
        const val LINK_URL = "LINK_URL"

        /**
         * A null context makes this a no-op. Otherwise the context must be an Activity, because it
         * is cast to one for the opening animation.
         */
        fun start(context: Context?, title: String?, linkUrl: String?) {
            if (context == null) return
            val intent = Intent(context, PrivacyWebActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(LINK_URL, linkUrl)
            context?.startActivity(intent)
            AnimUtils.startActivityFromBottomAnim(context as Activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // 透明状态栏
        StatusBarUtils.setTransparencyBar(this)
        StatusBarUtils.setStatusBarLightMode(this, true)
        StatusBarUtils.setWindowsPadding(this, true)
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.setNavigationBarColor(this, Color.WHITE)
        StatusBarUtils.setNavigationBarLightMode(this)

        // The default title is used only when the extra is absent or null; an empty title from the
        // caller is shown as it is.
        val title = intent?.getStringExtra(TITLE) ?: "查看协议"
        findViewById<TextView>(R.id.titleView).text = title
        findViewById<ImageView>(R.id.backView).setOnClickListener {
            finish()
            // The exit animation follows finish, the same as in onBackPressed, so both ways of
            // leaving look alike.
            AnimUtils.finishActivityToBottomAnim(this)
        }

        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Each open fetches the page from the network rather than from the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = false
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.allowContentAccess = true
        webView.settings.apply {
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // These calls drop any JavaScript interfaces registered on this WebView under these three
        // names.
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.removeJavascriptInterface("searchBoxJavaBridge_")

        // 未传入链接时默认打开用户协议
        var url = "https://pass.example/m/agreement?page=1&noTitle=true"
        // A missing or null LINK_URL keeps the default address; an empty string is passed to
        // loadUrl as given.
        url = intent?.getStringExtra(LINK_URL) ?: url
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnimUtils.finishActivityToBottomAnim(this)
    }
}
