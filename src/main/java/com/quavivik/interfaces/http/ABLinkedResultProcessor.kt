/*
 * Forms one link of a singly linked chain of callbacks. Each event first runs this processor's own
 * step, then goes to next, so a result passes through every processor in order. Success and
 * failure steps may replace the status code, body and throwable handed on.
 */
package com.quavivik.interfaces.http

/**
 * 接口返回处理类
 * 使用链表单向链接，主要用于接口返回的预处理
 */

abstract class ABLinkedResultProcessor  : IAPICallback {

    var request: APIRequest? = null

    /**
     * When null, the chain ends here and nothing is forwarded.
     */
    var next: IAPICallback? = null

    final override fun onRequestStart() {
        processRequestStart()
        next?.onRequestStart()
    }

    final override fun onRequestSuccess(httpStatus: Int, s: String?) {
        var (l,data) = processRequestSuccess(httpStatus, s)
        next?.onRequestSuccess(l, data)
    }

    final override fun onRequestFail(httpStatus: Int, s: String?, throwable: Throwable?) {
        var (l,data,throwable) = processRequestFail(httpStatus, s, throwable)
        next?.onRequestFail(l, data, throwable)
    }

    final override fun onRequestFinish() {
        processRequestFinish()
        next?.onRequestFinish()
    }

    protected abstract fun processRequestStart()

    protected abstract fun processRequestSuccess(httpStatus: Int, s: String?): Pair<Int, String?>

    protected abstract fun processRequestFail(httpStatus: Int, s: String?, throwable: Throwable?): Triple<Int, String?, Throwable?>

    protected abstract fun processRequestFinish()

}
