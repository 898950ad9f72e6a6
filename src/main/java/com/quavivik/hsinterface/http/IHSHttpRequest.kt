/*
 * Contract for executing an APIRequest whose response is parsed into the given AbsRequestData
 * class and sent to an optional callback.
 */
package com.quavivik.hsinterface.http

import com.quavivik.hsinterface.common.http.APIRequest
import com.quavivik.hsinterface.common.http.HttpConnectOptions

/**
 * @Description: 请求网络接口
 */

interface IHSHttpRequest{

    /**
     * Unlike IHJHttpRequest, the options here are nullable.
     */
    fun <D: AbsRequestData> execute(
            apiRequest: APIRequest,
            responseDataType: Class<D>,
            callback: HSAPICallback<D>? = null,
            tag: Any? = null,
            httpConnectOptions: HttpConnectOptions? = HttpConnectOptions.Builder().build())

    fun cancelRequests(tag: Any?)
}
