/*
 * Turns a request's data and HTTP status into a Boolean, which ABHJAPICallback.onRequestFail
 * returns. It also defines result codes: 0 for success, negative values for failures.
 */
package com.quavivik.interfaces.http.hj

interface IAPIStatusMonitor<in Data : AbsRequestData?> {
    fun onStatusChanged(data: Data?, httpStatus: Int): Boolean

    companion object {
        const val CODE_SUCCESS = 0 //接口请求成功
        const val UNKOWN_ERROR = -1 //未知错误
        const val CONNECT_FAILED = -2 //网络连接失败
        const val NO_CONNECTED_NET = -3 //无网络可用
    }
}
