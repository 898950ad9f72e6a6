/*
 * Base callback for requests whose data extends AbsRequestData. Its hooks do nothing by default.
 * The overload with fromCache forwards to the two-argument onRequestSuccess. Failures go to
 * apiStatusMonitor when one is set.
 */
package com.quavivik.interfaces.http.hj

/**
 *抽象类回调类
 */
abstract class ABHJAPICallback<Data : AbsRequestData> {
    var apiStatusMonitor: IAPIStatusMonitor<Data>? = null

    open fun onRequestSuccess(data: Data, httpStatus: Int) {

    }

    open fun onRequestSuccess(data: Data, httpStatus: Int, fromCache: Boolean) {
        onRequestSuccess(data, httpStatus)
    }

    /**
     * Returns the monitor's answer, or false when there is no monitor.
     */
    open fun onRequestFail(data: Data, httpStatus: Int): Boolean {
        if (apiStatusMonitor != null && data is AbsRequestData) {
            return apiStatusMonitor!!.onStatusChanged(data, httpStatus)
        }

        return false
    }

    open fun onRequestFinish() {

    }

    open fun onRequestStart() {

    }
}
