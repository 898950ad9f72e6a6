/*
 * A text span drawn in a caller-given color with no underline, which opens a fixed FAQ page when
 * clicked.
 */
package com.quavivik.ralnotor.group.ui.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.environment.AppConfigContext

class NoLineClickSpan(color: String) : ClickableSpan() {
    private var spanColor: String = ""

    init {
        this.spanColor = color
    }

    override fun updateDrawState(ds: TextPaint) {
        // Color.parseColor throws on a malformed color string, and this runs on every redraw.
        ds.color = Color.parseColor(spanColor) //设置文字颜色
        ds.isUnderlineText = false //不显示下划线
    }

    override fun onClick(widget: View) {
        // The page URL is the configured browser base value with a fixed FAQ path appended.
        val faqUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100310"
        CCBrowserSDK.getInstance().startWebActivity(widget.context, "", faqUrl, false)
    }
}
