/*
 * Each time the web page resumes, hands the fragment's view model a badge callback bound to the
 * resuming web view, so any data the view model delivers goes into that page.
 */
package com.quavivik.ralnotor.module.person.ui

import android.content.Context
import com.quavivik.browser.X5WebBrowserLifeCycleCallback
import com.quavivik.browser.view.X5HJWebView

internal class MineFragmentGridItemFeedbackLifeCycleCallback(
    private val fragment: MineFragment
) : X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback() {

    override fun onWebResume(context: Context, webView: X5HJWebView) {
        super.onWebResume(context, webView)
        fragment.mViewModel.feedbackClickCallJs(
            MineFragmentGridItemFeedbackBadgeCallback(webView)
        )
    }
}
