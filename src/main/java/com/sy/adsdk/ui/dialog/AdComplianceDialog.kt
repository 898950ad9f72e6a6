/*
 * Shows a dialog-style activity with a title bar, a close button and a web view that loads the URL
 * passed in the intent. A missing or empty URL ends the activity before any layout is set. The web
 * view reports to ComplianceWebListener, and it is destroyed and its reference cleared in
 * onDestroy.
 */
package com.sy.adsdk.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.internal.ComplianceWebListener
import com.sy.adsdk.internal.SdkLog
import com.sy.adsdk.internal.ViewUtils2
import com.sy.adsdk.ui.view.AdWebView

/**
 * 合规弹框
 */
class AdComplianceDialog : Activity() {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Shared close action for the close icon, which simply finishes the given dialog; the view
         * argument is not read.
         */
        fun onCloseClick(dialog: AdComplianceDialog, v: View) {
            dialog.finish()
        }
    }

    var titleView: TextView? = null
    var webView: AdWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        // This early exit happens before setContentView, so webView stays null and onDestroy skips
        // the destroy call.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        setContentView(R.layout.syad_dialog_compliance);
        ViewUtils2.adjust(this, R.id.syad_ll_content)
        ViewUtils2.adjust(this)
        titleView = findViewById(R.id.syad_tv_title)
        titleView?.text = title;
        findViewById<ImageView>(R.id.syad_iv_close).setOnClickListener {
            onCloseClick(this, it)
        }
        webView = findViewById(R.id.syad_webview)
        webView?.setListener(ComplianceWebListener(this))
        // url cannot be null here, because TextUtils.isEmpty treats null as empty and the check
        // above already finished the activity in that case.
        webView?.loadUrl(url!!)
        // Tapping outside the window also closes the activity, just as the close icon does.
        setFinishOnTouchOutside(true)
    }

    override fun onDestroy() {
        try {
            // The web view is destroyed after super.onDestroy, and any throwable from either step
            // is logged rather than crashing teardown.
            super.onDestroy()
            webView?.destroy()
            webView = null
        } catch (th: Throwable) {
            SdkLog.log(th)
        }
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreate.
     */
    override fun onStart() {
        super.onStart()
    }
}
