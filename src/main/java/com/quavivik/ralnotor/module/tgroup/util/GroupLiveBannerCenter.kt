/*
 * Drives a timed show/hide cycle for a live-room banner through one registered callback, which
 * gets true on show and false on hide. startInterval shows the banner at once and schedules one
 * more showing after the interval. Each showing arms its own hide timer, and needShow mirrors the
 * current state. isFirst lets the cycle start only once, and release must run before it can start
 * again.
 */
package com.quavivik.ralnotor.module.tgroup.util

import com.quavivik.ralnotor.common.executor.HJExecutorManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object GroupLiveBannerCenter {
    var needShow = false
    var isFirst = true
    var function : ((Boolean) -> Any)? = null
    var disposable : Disposable? = null
    var subDisposable : Disposable? = null

    fun registerListener(function : ((Boolean) -> Any)?) {
        this.function = function
    }

    /**
     * With interval 60 and showTime 10, the banner shows at 0 s, hides at 10 s, shows again at 60
     * s and hides at 70 s. This is one delayed emission, not a repeat.
     */
    fun startInterval(interval : Int , showTime : Int) {
        if(!isFirst) return
        isFirst = false
        showOnce(showTime)
        disposable = Observable.just("")
            .delay(interval.toLong(), TimeUnit.SECONDS)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showOnce(showTime) },{})
    }

    private fun showOnce(showTime: Int) {
        subDisposable?.let {
            if(!it.isDisposed) {
                subDisposable?.dispose()
                subDisposable = null
            }
        }
        needShow = true
        function?.invoke(true)
        subDisposable = Observable.just(0).delay(showTime.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            needShow = false
            function?.invoke(false)
        },{})
    }

    fun release() {
        isFirst = true
        needShow = false
        function = null
        subDisposable?.let {
            if (!it.isDisposed) {
                subDisposable?.dispose()
                subDisposable = null
            }
        }
        disposable?.let {
            if (!it.isDisposed) {
                disposable?.dispose()
                disposable = null
            }
        }
    }
}
