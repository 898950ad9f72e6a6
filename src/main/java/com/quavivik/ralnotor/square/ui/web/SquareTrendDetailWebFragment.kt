/*
 * Web fragment whose factory registers browser options and a JS event object with the shared
 * instance manager under a timestamp key. It then passes that key and the page URL in the
 * fragment's arguments. A resource request filter is attached to the options, and a caller-set
 * callback runs after each page finishes loading.
 */
package com.quavivik.ralnotor.square.ui.web

import android.content.Context
import android.os.Bundle

import com.quavivik.browser.X5WebBrowserInstanceManager
import com.quavivik.browser.view.X5HJWebViewFragment
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

class SquareTrendDetailWebFragment : X5HJWebViewFragment() {

    companion object {
        fun newInstance(context: Context, url: String): SquareTrendDetailWebFragment {
            // The same key links the stored options and JS event to this fragment's arguments.
            val timeKey = System.currentTimeMillis().toString()
            val options = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context)
                .setWebBrowserLifeCycleCallback(CCX5WebBrowserLifeCycleCallback(null))
                .setIsShareDefaultMenu(false)
                .setForbidReloadAfterSyncSameAccount(false)
                .setWebViewResourceRequestCallback { view, request ->
                    isIntercepted(view, request)
                }
                .build()

            X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeKey, options)
            X5WebBrowserInstanceManager.getInstance().putJSEvent(timeKey, CoreWebBrowserJSEvent())
            val fragment = SquareTrendDetailWebFragment()
            val bundle = Bundle()
            bundle.putString("web_view_url", url)
            bundle.putString("web_view_js_event_key_of_time", timeKey)
            fragment.arguments = bundle
            return fragment
        }

        private fun isIntercepted(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()

            // 知乎直接拦截
            if (url.startsWith("zhihu")) {
                return true
            }

            return !(request.hasGesture() || url.startsWith("http") || url.startsWith("https") || url.startsWith("file:"))
        }
    }

    var mLoadPageFinishedCallback: (() -> Unit)? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the base handling on every finished page, and does nothing while the callback
        // is null.
        mLoadPageFinishedCallback?.invoke()
    }
}
