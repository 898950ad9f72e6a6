package com.quavivik.interfaces.http

import java.net.CookieManager

/**
 * 请求接口·http请求的抽象接口，行为为：http请求
 */
interface IHttpRequest {

    /**
     * 接口请求
     * @param apiRequest 接口请求类信息
     * @param callback 接口回调
     */
    fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any? = null, httpConnectOptions:HttpConnectOptions = HttpConnectOptions.createSimple())

    /**
     * 接口取消请求
     */
    fun cancelRequests(tag:Any?)


    /**
     * get cookie Manager
     */
    fun getCookieManager():CookieManager? {
        // Implementations without cookie support need not override this, so callers must handle a
        // null result.
        return null
    }

    /**
     * 添加回调处理器
     */
    fun addProcessor(processor: IAPICallback)

    /**
     * 移除回调处理器
     */
    fun removeProcessor(processor: IAPICallback)
}
