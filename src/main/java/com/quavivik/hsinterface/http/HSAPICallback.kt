/*
 * Base request callback whose hooks default to empty, while failures consult an optional injected
 * status monitor.
 */
package com.quavivik.hsinterface.http

/**
 * description：http回调
 */
abstract class HSAPICallback<Data : AbsRequestData> {

    /**
     * 注入 API接口状态监听,有助于确定业务流
     */
    var apiStatusMonitor: IAPIStatusMonitor<in Data>? = null

    open fun onRequestStart() {}
    open fun onRequestSuccess(data: Data, httpStatus: Int) {}
    /**
     * Overriding only the two-argument form still receives cached results, because the flag is
     * dropped here.
     */
    open fun onRequestSuccess(data: Data, httpStatus: Int, fromCache: Boolean) {
        onRequestSuccess(data, httpStatus)
    }

    open fun onRequestFinish() {}

    /**
     * Returns whether the monitor handled the status, or false when no monitor is set.
     */
    open fun onRequestFail(data: Data, httpStatus: Int): Boolean {
        apiStatusMonitor?.let { monitor ->
            if (data is AbsRequestData){
                return monitor.onStatusChanged(data, httpStatus)
            }
        }
        return false
    }
}
