/*
 * A singleton that implements the request, cache, URL and lifecycle interfaces by passing each
 * call to the implementations given to inject. inject also hands httpRequest to HttpHammer. It
 * must run before execute or cancelRequests. Optional parts left null make their methods do
 * nothing and return null, or 0 for getCacheSize.
 */
package com.quavivik.interfaces.http.hj

import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IHttpRequest

object HJHttpHammer : IHJHttpRequest2,IApiCache,IHJApiUrl,IHttpLifeProcessor {

    /**
     * Because this is lateinit, reading it before inject throws
     * UninitializedPropertyAccessException. The ?. on later uses does not guard against that.
     */
    private lateinit var mHJHttpRequest: IHJHttpRequest2
    private var mApiCache:IApiCache? = null
    private var mLifeProcessor : IHttpLifeProcessor? = null
    private var mApiUrl:IHJApiUrl?=null

    @JvmOverloads
    fun inject(
        httpRequest: IHttpRequest,
        hjHttpRequest: IHJHttpRequest2,
        lifeProcessor: IHttpLifeProcessor? = null
        ,apiCache: IApiCache? =null
        ,apiUrl: IHJApiUrl? = null
    ) {
        HttpHammer.inject(httpRequest)
        mHJHttpRequest = hjHttpRequest
        mApiCache = apiCache
        mLifeProcessor = lifeProcessor
        mApiUrl = apiUrl
    }

    override fun <D : AbsRequestData> execute(
        apiRequest: APIRequest, responseDataType: Class<D>,callback: HJAPICallback<D>?,tag:Any?,
        httpConnectOptions: HttpConnectOptions
    ) {
        mHJHttpRequest?.execute(apiRequest, responseDataType, callback,tag,httpConnectOptions)
    }

    override fun cancelRequests(tag: Any?) {

        mHJHttpRequest?.cancelRequests(tag)
    }

    override fun beforeRequest(apiRequest: APIRequest) {
        mLifeProcessor?.beforeRequest(apiRequest)
    }

    override fun clearApiCache() {
        mApiCache?.clearApiCache()
    }

    override fun saveApiCache(getRequest: APIGetRequest?, contentString: String?) {
        mApiCache?.saveApiCache(getRequest,contentString)
    }

    override fun getApiCache(getRequest: APIGetRequest?): String? {
        return mApiCache?.getApiCache(getRequest)
    }

    override fun getCachePath(): String? {
        return  mApiCache?.getCachePath()
    }

    /**
     * Returns 0 when no cache has been injected.
     */
    override fun getCacheSize(): Long {
        return mApiCache?.getCacheSize()?:0
    }

    override fun getApiUrl(type: String): String? {
        return mApiUrl?.getApiUrl(type)
    }


}
