package com.quavivik.ralnotor.discover.core.common.service

/**
 * Callers that omit fromCache pass false, and overrides cannot change that default.
 */
interface NetworkResponseCallback<T> {
    /**
     * 网络请求成功
     * @param result [T] 数据 Model
     * @param fromCache [Boolean] 是否是缓存数据
     */
    fun onSuccess(result: T, fromCache: Boolean = false)

    /**
     * 网络请求失败
     * @param httpCode [Int] 对应的业务 Code
     * @param message [String] 对应的异常信息
     */
    fun onFail(httpCode: Int?, message: String?)
}
