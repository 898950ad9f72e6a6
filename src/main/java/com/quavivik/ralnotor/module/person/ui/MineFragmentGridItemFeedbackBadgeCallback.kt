/*
 * Acts as a string callback that passes the received data to the page in its web view by firing
 * the set_faq_feedback_badge JavaScript event.
 */
package com.quavivik.ralnotor.module.person.ui

import com.quavivik.browser.view.X5HJWebView
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent

internal class MineFragmentGridItemFeedbackBadgeCallback(
    private val webView: X5HJWebView
) : (String) -> Unit {

    override fun invoke(data: String) {
        JSEvent.callJSFireEvent(webView as JSCallback, "set_faq_feedback_badge", data)
    }
}
