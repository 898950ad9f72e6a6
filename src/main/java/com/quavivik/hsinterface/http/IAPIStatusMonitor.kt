/*
 * Decides whether a failed response's status is handled. The companion codes are 0 for success and
 * negative values such as -3 for no network and -2 for a failed connection.
 */
package com.quavivik.hsinterface.http

/**
 * description：状态状态码监听.根据状态码,对接口进行流程上控制
 */
interface IAPIStatusMonitor<Data: AbsRequestData?> {
    companion object {
        const val UNKOWN_ERROR = -1
        const val NO_CONNECTED_NET = -3
        const val CONNECT_FAILED = -2
        const val CODE_SUCCESS = 0
    }

    /**
     * 处理状态码,按业务进行处理流
     *
     * @param data
     * @param httpStatus
     * @return 是否已经处理该状态码
     */
    fun onStatusChanged(data: Data, httpStatus: Int): Boolean
}
