/*
 * Singleton one-shot timer that runs a callback on the main thread five seconds after start, to
 * dismiss a view. The shared disposable both blocks a second start and is the handle that
 * cancelCountDown disposes. It is not cleared when the timer fires, so callers must cancel before
 * they can start again.
 */
package com.quavivik.ralnotor.content.ui.content.util

import android.annotation.SuppressLint

import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.common.util.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

object ContentKnowledgeTimer {

    var disposable: Disposable? = null

    /**
     * 开始计时知识点弹出
     */
    @SuppressLint("CheckResult")
    fun startCountDown(dismissView: (() -> Unit)? = null) {
        // A non-null disposable, even one already completed, makes this call only log and do
        // nothing.
        if (disposable == null) {
            LogUtils.d("ContentKnowledgeTimer", "startCountDown success")
            disposable =
                Observable.just("").delay(5, TimeUnit.SECONDS).subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                        dismissView?.invoke()
                    }, Consumer {
                    })
        } else {
            LogUtils.d("ContentKnowledgeTimer startCountDown fail, disposable exist")
        }
    }

    /**
     * 取消计时
     */
    fun cancelCountDown() {
        val disposableNew = disposable
        // A completed or missing timer only needs the reference cleared; otherwise it is disposed
        // first so the callback never fires.
        if (disposableNew == null || disposableNew.isDisposed) {
            disposable = null
            LogUtils.d("ContentKnowledgeTimer", "cancelCountDown already")
        } else {
            disposableNew.dispose()
            disposable = null
            LogUtils.d("ContentKnowledgeTimer", "cancelCountDown success")
        }
    }
}
