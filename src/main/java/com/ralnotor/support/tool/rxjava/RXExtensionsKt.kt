/*
 * Extension that binds a disposable to an activity, returning the bind result.
 */
@file:JvmName("RXExtensionsKt")

package com.ralnotor.support.tool.rxjava

import android.app.Activity
import io.reactivex.disposables.Disposable

fun Disposable.bind(activity: Activity?) = tryToBindDisposable(activity, this)
