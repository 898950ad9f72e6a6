/*
 * Error consumer that reduces any Throwable to a code and message for onFail. It shows no UI
 * itself. Non-remote errors are printed and reported with code -1.
 */
package com.quavivik.ralnotor.http.rxjava.functions

import io.reactivex.functions.Consumer

abstract class RemoteConsumer : Consumer<Throwable> {

    companion object {
        // 未知错误码
        const val ERROR_CODE_UNKNOWN = -1
    }

    override fun accept(throwable: Throwable) {
        if (throwable is RemoteResultException) {
            onFail(throwable.errorCode, throwable.message)
        } else {
            throwable.printStackTrace()
            onFail(ERROR_CODE_UNKNOWN, throwable.message)
        }
    }

    abstract fun onFail(errorCode: Int, message: String?)
}
