/*
 * Extends the X5 web view fragment so that both onReceivedError overloads first run the parent
 * handling and then notify an optional host listener. newInstance stores the page URL and a JS
 * event key in the arguments under fixed string keys.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import com.quavivik.browser.view.X5HJWebViewFragment
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

class DiscoverWebViewFragment : X5HJWebViewFragment() {

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        mOnReceivedCallback?.onReceivedError()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        mOnReceivedCallback?.onReceivedError()
    }

    interface OnReceivedCallback {
        fun onReceivedError()
    }

    /**
     * Null by default, so errors raised before a host assigns it are reported to no one.
     */
    var mOnReceivedCallback: OnReceivedCallback? = null

    companion object {
        fun newInstance(url: String?, jsEventKey: String?): DiscoverWebViewFragment {
            val fragment = DiscoverWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString("web_view_url", url)
                putString("web_view_js_event_key_of_time", jsEventKey)
            }
            return fragment
        }
    }
}
