/*
 * Shows the user agreement page in an X5 web view fragment inside this activity, with a back
 * button that closes it. The page address can be rewritten by the browser SDK's host-replacement
 * delegate when one is set, and an empty rewrite falls back to the fixed address.
 */
package com.quavivik.ralnotor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quavivik.browser.view.X5HJWebViewFragment
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.core.activity.BaseActivity

/**
 * 用户协议
 *
 */
class UserProtocolActivity : BaseActivity() {

    private lateinit var fragment: X5HJWebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_protocol)
        findViewById<View>(R.id.image_back).setOnClickListener {
            finish()
        }
        val url = if (CCBrowserSDK.getInstance().onReplaceHostDelegate == null) "https://pass.service.example/m/agreement?noTitle=true" else {
            val replaceHostUrl = CCBrowserSDK.getInstance().onReplaceHostDelegate.onReplaceHost("https://pass.service.example/m/agreement?noTitle=true")
            if (replaceHostUrl.isNotEmpty()) replaceHostUrl else "https://pass.service.example/m/agreement?noTitle=true"
        }
        fragment = X5HJWebViewFragment.newInstance(url, CoreWebBrowserJSEvent())
        val ft = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved.
        ft.replace(R.id.web_container, fragment).commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the fragment, which must already be set by onCreate.
        fragment.onActivityResult(requestCode, resultCode, data)
    }
}
