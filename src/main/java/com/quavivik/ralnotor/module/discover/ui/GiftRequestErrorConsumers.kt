package com.quavivik.ralnotor.module.discover.ui

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer

/**
 * A failed claim of a gift: the page's request loading view goes away and the server's message,
 * if it sent one, is shown.
 */
class ReceiveGiftErrorConsumer(
    private val activity: ContentGiftBaseActivity,
    private val context: Context
) : RemoteConsumer() {

    override fun onFail(errorCode: Int, message: String?) {
        activity.hideRequestLoadingView()
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(context, message)
        }
    }
}

/**
 * A failed request for a gift's reminder: as a failed claim, the loading view goes away and the
 * server's message, if any, is shown; the reminder stays off.
 */
class OpenRemindErrorConsumer(
    private val activity: ContentGiftBaseActivity,
    private val context: Context
) : RemoteConsumer() {

    override fun onFail(errorCode: Int, message: String?) {
        activity.hideRequestLoadingView()
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(context, message)
        }
    }
}
