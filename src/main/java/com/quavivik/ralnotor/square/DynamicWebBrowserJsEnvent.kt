/*
 * Exposes ui_text_view to page JavaScript. The method parses a CommentWebBean from the JSON
 * argument, opens a comment input dialog on the main thread, and reports the outcome back through
 * callJSMethod with the page-supplied callback name.
 */
package com.quavivik.ralnotor.square

import android.app.Activity
import android.webkit.JavascriptInterface

import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.square.remote.model.CommentWebBean
import com.quavivik.ralnotor.square.ui.CommentInputWebDialog
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.js.JSONUtil
import com.quavivik.restvolley.GsonUtils

class DynamicWebBrowserJsEnvent : CoreWebBrowserJSEvent() {

    @JavascriptInterface
    fun ui_text_view(json: String, callback: String?) {
        // JavascriptInterface methods are called off the main thread, so parsing and dialog
        // creation are posted to the main handler.
        MainHandler.post {
            val model = GsonUtils.optFromJsonString(json, CommentWebBean::class.java)
            val dialog = CommentInputWebDialog(
                mContext,
                model.placeholder,
                object : CommentInputWebDialog.OnCommentListener {
                    override fun onSendClick(content: String?) {
                        // Send replies with status 0 and the typed text as extra data. Cancel
                        // replies with status -1 and no extra data, so the page tells them apart
                        // by status.
                        val json = JSONUtil.getInstance()
                            .addStatus(0)
                            .addExtraData(content)
                            .addMessage("")
                            .build()
                        callJSMethod(mJSCallback, callback, json)
                    }

                    override fun onCancel() {
                        val json = JSONUtil.getInstance()
                            .addStatus(-1)
                            .addMessage("")
                            .build()
                        callJSMethod(mJSCallback, callback, json)
                    }
                },
                model.hidePrefix ?: false,
                model.value ?: "")
            // The dialog is always built but shown only for an Activity context; otherwise the
            // page gets no reply at all.
            if (mContext is Activity) {
                dialog.show()
            }
        }
    }
}
