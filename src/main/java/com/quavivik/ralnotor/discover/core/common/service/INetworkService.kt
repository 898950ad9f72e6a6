package com.quavivik.ralnotor.discover.core.common.service

/**
 * Callers that omit cachePolicy get CachePolicy.NET_ONLY. isGet has no default, so only calls that
 * pass it match the first overload.
 */
interface INetworkService {
    /**
     * 建立网络请求
     * @param url [String] 请求地址
     * @param needAuthenticator [Boolean] 是否需要鉴权
     * @param isGet [Boolean] 是否是 Get 请求
     * @param clazz [Class] 返回数据 model 类
     * @param callback [[NetworkResponseCallback]] 请求回调
     * @param params [Map] 请求参数
     */
    fun <T> excConnect(
            url: String,
            needAuthenticator: Boolean = false,
            isGet: Boolean,
            cachePolicy: CachePolicy = CachePolicy.NET_ONLY,
            clazz: Class<T>,
            callback: NetworkResponseCallback<T>,
            params: Map<String, Any>? = null
    )

    /**
     * 建立网络请求
     * @param url [String] 请求地址
     * @param needAuthenticator [Boolean] 是否需要鉴权
     * @param clazz [Class] 返回数据 model 类
     * @param callback [[NetworkResponseCallback]] 请求回调
     */
    fun <T> excConnect(
            url: String,
            needAuthenticator: Boolean = false,
            clazz: Class<T>,
            callback: NetworkResponseCallback<T>
    )

    /**
     * A call giving only url, clazz and callback resolves to the overload above, which leaves
     * fewer defaults unused; pass cachePolicy to reach this one.
     */
    fun <T> excConnect(
            url: String,
            needAuthenticator: Boolean = false,
            cachePolicy: CachePolicy = CachePolicy.NET_ONLY,
            clazz: Class<T>,
            callback: NetworkResponseCallback<T>
    )
}
