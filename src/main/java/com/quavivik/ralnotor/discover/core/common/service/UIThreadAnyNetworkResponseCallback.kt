/*
 * Delivers every success and failure on the Android main thread without checking any business
 * code. Each call compares the current looper with the main looper. On the main thread, the
 * matching abstract handler runs at once. On any other thread, the call is posted to mainHandler,
 * so the handler runs later.
 */
package com.quavivik.ralnotor.discover.core.common.service

import android.os.Handler
import android.os.Looper

/**
 * [NetworkResponseCallback]的UI线程回调，用于无法对业务code进行判断的场景，[T]必须为自定义model
 */
abstract class UIThreadAnyNetworkResponseCallback<T> : NetworkResponseCallback<T> {
    /**
     * UI线程中网络请求成功
     * @param result [T] 数据 Model
     */
    abstract fun onMainThreadSuccess(result: T, fromCache: Boolean)

    /**
     * UI 线程中网络请求失败
     * @param httpCode [Int] 对应的业务 Code
     * @param message [String] 对应的异常信息
     */
    abstract fun onMainThreadFail(httpCode: Int?, message: String?)

    /**
     * Each instance creates its own handler bound to the main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onSuccess(result: T, fromCache: Boolean) {
        // A thread without a looper gets null from myLooper(), so the call is posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val handler = mainHandler
            handler.post {
                onMainThreadSuccess(result, fromCache)
            }
        } else {
            onMainThreadSuccess(result, fromCache)
        }
    }

    override fun onFail(httpCode: Int?, message: String?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val handler = mainHandler
            handler.post {
                onMainThreadFail(httpCode, message)
            }
        } else {
            onMainThreadFail(httpCode, message)
        }
    }
}
