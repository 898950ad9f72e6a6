/*
 * View click helpers built on ViewClickObservable, including a variant that keeps only the first
 * click in each time window.
 */
@file:JvmName("ToolViewKt")

package com.ralnotor.support.tool

import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun Observable<View>.subscribe(click: View.OnClickListener): Disposable {
    return this.subscribe {
        click.onClick(it)
    }
}

fun View.clickObservable() : Observable<View> = ViewClickObservable(this)

/**
 * With the default of 300, any click within 300 ms after a passed click is dropped.
 */
fun View.clickThrottleFirstObservable(time: Long = 300) : Observable<View>{
    return clickObservable()
            .throttleFirst(time, TimeUnit.MILLISECONDS)
}
