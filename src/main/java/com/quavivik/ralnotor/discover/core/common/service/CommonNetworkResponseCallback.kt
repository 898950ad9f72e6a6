/*
 * Splits a successful network response by its business code: a code of zero goes to onRealSuccess,
 * and any other code is routed to onFail with the response message.
 */
package com.quavivik.ralnotor.discover.core.common.service

import com.quavivik.ralnotor.http.model.BaseResponseData

/**
 * [NetworkResponseCallback]子类，对业务返回码为非0统一处理为失败
 * [onFail]
 * [onRealSuccess]
 */
abstract class CommonNetworkResponseCallback<T : BaseResponseData> : NetworkResponseCallback<T> {
    override fun onSuccess(result: T, fromCache: Boolean) {
        if (result.code != 0) {
            onFail(result.code, result.message)
        } else {
            onRealSuccess(result, fromCache)
        }
    }

    /**
     * Failures are ignored unless a subclass overrides this.
     */
    override fun onFail(httpCode: Int?, message: String?) {}

    abstract fun onRealSuccess(result: T, fromCache: Boolean)
}
