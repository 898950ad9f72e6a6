/*
 * A self-dismissing tip popup that shows a collect-success message and spans the screen width
 * minus 32dp. The init block configures size and focus, inflates the layout, then starts a
 * 3-second Rx timer whose completion dismisses the popup. Tapping the modify text runs the
 * optional callback and then dismisses. dismiss() clears the shared CompositeDisposable, so a
 * manual close cancels the pending timer.
 */
package com.quavivik.ralnotor.content.ui.collect

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.content.R
import com.quavivik.common.util.LogUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class CollectSuccessPopupWindow(val context: Context) : PopupWindow() {

    /**
     * Runs before dismiss when the modify text is tapped; if it is left null, the tap only closes
     * the popup.
     */
    var modifyCollectFolderCallback: (() -> Unit)? = null

    private var compositeDisposable = CompositeDisposable()

    init {
        initSetting()
        initPopupWindow()
        // The countdown begins at construction, not when the popup is shown, so any delay before
        // showing it eats into the 3 seconds.
        startTimeDown()
    }

    private fun startTimeDown() {
        compositeDisposable.add(Observable.timer(3, TimeUnit.SECONDS)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe({
                }, {
                    it.printStackTrace()
                }, {
                    LogUtils.d("finish Timer")
                    // timer emits once and then completes, so dismissal is driven from onComplete
                    // rather than onNext.
                    dismiss()
                }))
    }

    override fun dismiss() {
        // Disposing here stops the timer from calling dismiss a second time after a manual close.
        compositeDisposable.clear()
        LogUtils.d("clear Timer")
        super.dismiss()
    }

    private fun initSetting() {
        width = com.quavivik.common.util.DisplayUtils.getScreenSize().x - com.quavivik.common.util.DisplayUtils.dp2px(32f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = android.R.style.Animation_Dialog
    }

    private fun initPopupWindow(): CollectSuccessPopupWindow {
        val view = LayoutInflater.from(context).inflate(R.layout.cc_content_collect_success_tip, null)

        view.findViewById<TextView>(R.id.collect_modify)
                .setOnClickListener {
                    modifyCollectFolderCallback?.invoke()
                    dismiss()
                }
        contentView = view

        return this
    }
}
