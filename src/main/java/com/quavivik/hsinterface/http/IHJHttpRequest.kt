/*
 * Declares a deprecated contract for executing an API request whose response is parsed into an
 * AbsRequestData subclass and sent to an optional callback, and for cancelling requests by tag.
 */
package com.quavivik.hsinterface.http

import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions

/**
 * @Description: 请求网络接口
 */
@Deprecated(
        message = "包名有问题弃用",
        replaceWith = ReplaceWith(expression = "IHJHttpRequest2", imports = arrayOf("com.quavivik.interfaces.http.hj"))
)
interface IHJHttpRequest{

    // The options default to an instance built by an empty builder.
    fun <D: com.quavivik.interfaces.http.hj.AbsRequestData> execute(
            apiRequest: com.quavivik.interfaces.http.APIRequest,
            responseDataType: Class<D>,
            callback: HJAPICallback<D>? = null,
            tag: Any? = null,
            httpConnectOptions: HttpConnectOptions = HttpConnectOptions.Builder().build())

    fun cancelRequests(tag: Any?)
}
