/*
 * Adds main-thread delivery on top of CommonNetworkResponseCallback. Only responses with code zero
 * reach onRealSuccess. Both that path and every failure, including nonzero business codes, are
 * moved to the main thread before the abstract handlers run.
 */
package com.quavivik.ralnotor.discover.core.common.service

import android.os.Handler
import android.os.Looper

import com.quavivik.ralnotor.http.model.BaseResponseData

/**
 * [NetworkResponseCallback]子类的UI线程回调
 * [onMainThreadSuccess] 回调在被确认为成功的情况下在UI线程中进行
 * [onMainThreadFail] 回调在失败的情况下在UI线程中进行
 */
abstract class UIThreadNetworkResponseCallback<T : BaseResponseData> : CommonNetworkResponseCallback<T>() {

    override fun onRealSuccess(result: T, fromCache: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { onMainThreadSuccess(result, fromCache) }
        } else {
            onMainThreadSuccess(result, fromCache)
        }
    }

    /**
     * This override also receives the nonzero-code case that the superclass routes through onFail,
     * possibly from a background thread.
     */
    override fun onFail(httpCode: Int?, message: String?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { onMainThreadFail(httpCode, message) }
        } else {
            onMainThreadFail(httpCode, message)
        }
    }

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

    companion object {
        // One handler shared by all instances, unlike the per-instance handler in
        // UIThreadAnyNetworkResponseCallback.
        val mainHandler: Handler = Handler(Looper.getMainLooper())
    }
}
