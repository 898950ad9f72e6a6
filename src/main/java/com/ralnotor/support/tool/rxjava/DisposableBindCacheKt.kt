/*
 * Top-level entry points for binding disposables to activities and switching lifecycle tracking on
 * or off.
 */
@file:JvmName("DisposableBindCacheKt")

package com.ralnotor.support.tool.rxjava

import android.app.Activity
import android.app.Application
import io.reactivex.disposables.Disposable

fun tryToBindDisposable(activity: Activity?, disposable: Disposable?) = DisposableBindCache.tryAddDisposable(activity, disposable)

fun Application.enableRXJavaBind(enable: Boolean){
    synchronized(this){
        // Unregistering and cleaning first keeps repeated calls from registering twice.
        this.unregisterActivityLifecycleCallbacks(DisposableBindCache)
        DisposableBindCache.clean()
        if(enable){
            this.registerActivityLifecycleCallbacks(DisposableBindCache)
        }
    }
}
