/*
 * Forms one link in a chain of API callbacks: each of the four final callback methods runs its
 * abstract hook first, then calls the same method on next, so links fire in chain order. With next
 * null, the hook still runs but nothing is forwarded.
 */
package com.quavivik.hsinterface.common.http

/**
 * Processes request callbacks and forwards the processed results to the next callback in the chain.
 */
abstract class ABLinkedResultProcessor(): IAPICallback {

    var request: APIRequest? = null
    var next: IAPICallback? = null

    final override fun onRequestStart() {
        processRequestStart()
        next?.onRequestStart()
    }

    final override fun onRequestSuccess(httpStatus: Int, body: String?) {
        // The next callback receives the hook's pair, not the original arguments, so a hook must
        // return values unchanged to pass them through.
        val (processStatus, processBody) = processRequestSuccess(httpStatus, body)
        next?.onRequestSuccess(processStatus, processBody)
    }

    final override fun onRequestFail(httpStatus: Int, body: String?, throwable: Throwable?) {
        val (processStatus, processBody, processThrowable) = processRequestFail(httpStatus, body, throwable)
        next?.onRequestFail(processStatus, processBody, processThrowable)
    }

    final override fun onRequestFinish() {
        processRequestFinish()
        next?.onRequestFinish()
    }

    protected abstract fun processRequestStart()
    protected abstract fun processRequestSuccess(httpStatus: Int, body: String?): Pair<Int, String?>
    protected abstract fun processRequestFail(httpStatus: Int, body: String?, throwable: Throwable?): Triple<Int, String?, Throwable?>
    protected abstract fun processRequestFinish()
}
