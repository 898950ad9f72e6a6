package com.quavivik.interfaces.http

import java.net.CookieManager

/**
 * 一只Http请求的锤子
 */
object HttpHammer : IHttpRequest {

    /**
     * 真正的数据提供者，使用前，应用于此实例化
     */
    private lateinit var mHttpRequest:IHttpRequest


    /**
     * 通过这个方法，将IHttpRequest的实现者注入到HttpHammer里面来
     */
    fun inject(httpRequest:IHttpRequest) {
        // Must run before any other call, or the lateinit field throws; calling again replaces the
        // delegate for every later call.
        mHttpRequest = httpRequest
    }

    /**
     * 执行请求
     * @param apiRequest 请求实体类
     * @param callback 请求回调
     * @param tag 请求tag，可用于取消
     * @param httpConnectOptions 请求Configuration
     */
    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions:HttpConnectOptions) {
        // Overrides keep the interface defaults, so callers may omit tag and options, getting null
        // and HttpConnectOptions.createSimple().
        mHttpRequest.execute(apiRequest,callback,tag,httpConnectOptions)
    }

    /**
     * 取消所有此tag相关的的请求
     * @param tag 上次请求指定的tag
     */
    override fun cancelRequests(tag:Any?) {
        mHttpRequest.cancelRequests(tag)
    }

    /**
     * get cookie Manager
     */
    override fun getCookieManager():CookieManager? {
        return mHttpRequest.getCookieManager()
    }

    /**
     * 添加回调处理器
     */
    override fun addProcessor(processor: IAPICallback) {
        mHttpRequest.addProcessor(processor)
    }

    /**
     * 移除回调处理器
     */
    override fun removeProcessor(processor: IAPICallback) {
        mHttpRequest.removeProcessor(processor)
    }
}
