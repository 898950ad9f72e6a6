/*
 * Singleton facade for API requests. inject wires the low-level HttpHammer, a status monitor, an
 * optional cache and an optional URL source, and it must run before execute, which reads the
 * lateinit monitor. execute adds user agent, device id and token headers, may answer a GET from
 * cache first, and then makes the network call unless that GET is cache-only. Raw responses pass
 * through processRequestSuccessEvent or processRequestFailEvent, which turn them into the caller's
 * data type and report success only when code is 0. The cache and URL methods delegate to the
 * injected objects, yielding null or 0 when none is set.
 */
package com.quavivik.hsinterface.http

import android.text.TextUtils
import android.util.Log
import com.quavivik.common.util.DeviceIdUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.hsinterface.common.http.APIGetRequest
import com.quavivik.hsinterface.common.http.APIRequest
import com.quavivik.hsinterface.common.http.HttpConnectOptions
import com.quavivik.hsinterface.common.http.HttpHammer
import com.quavivik.hsinterface.common.http.IAPICallback
import com.quavivik.hsinterface.common.http.IHttpRequest
import com.quavivik.hsinterface.json.JSONHammer

object HSHttpHammer: IHSHttpRequest, IApiCache, IApiUrl {
    /**
     * lateinit, so calling execute before any inject throws UninitializedPropertyAccessException.
     */
    private lateinit var mAPIStatusMonitor: IAPIStatusMonitor<in AbsRequestData>
    private var mApiCache: IApiCache? = null
    private var mApiUrl: IApiUrl? = null
    private const val PARAM_UUID = "pragma-uuid"
    private const val PARAM_TOKEN = "pragma-token"
    private const val TAG = "HSHttpHammer"
    /**
     * Replaces all four collaborators on every call, so a later inject without a cache clears any
     * previously injected cache.
     */
    fun inject(httpRequest: IHttpRequest, apiStatusMonitor: IAPIStatusMonitor<in AbsRequestData>, apiCache: IApiCache? = null, apiUrl: IApiUrl? = null) {
        HttpHammer.getInstance().init(httpRequest)
        mAPIStatusMonitor = apiStatusMonitor
        mApiCache = apiCache
        mApiUrl = apiUrl
    }

    @Deprecated(message = "兼容老写法,已经弃用", replaceWith = ReplaceWith(expression = "execute(apiRequest, responseDataType, callback, tag, httpConnectOptions)", imports = ["com.quavivik.hsinterface.http.HSHttpHammer.execute"]))
    fun <D : AbsRequestData> executeWithTag(tag: Any,
                                            httpConnectOptions: HttpConnectOptions,
                                            apiRequest: APIRequest,
                                            responseDataType: Class<D>,
                                            callback: HSAPICallback<D>

    ) {
        this.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions)
    }

    fun <D : AbsRequestData> execute(apiRequest: APIRequest,
                                     responseDataType: Class<D>,
                                     callback: HSAPICallback<D>?) {
        this.execute(apiRequest, responseDataType, callback, null, null)
    }

    override fun <D : AbsRequestData> execute(apiRequest: APIRequest,
                                              responseDataType: Class<D>,
                                              callback: HSAPICallback<D>?,
                                              tag: Any?,
                                              httpConnectOptions: HttpConnectOptions?) {
        // Overwrites any monitor the caller set, so HSAPICallback.onRequestFail always consults
        // the injected one.
        callback?.apiStatusMonitor = mAPIStatusMonitor
        val userAgent = RunTimeManager.instance().getUserAgent()
        LogUtils.d(TAG, "userAgent = $userAgent")
        apiRequest.setUserAgent(userAgent)
        apiRequest.addHeader(PARAM_UUID, DeviceIdUtils.getDeviceUniqueId(RunTimeManager.instance().getApplicationContext()))
        //token
        if (!TextUtils.isEmpty(apiRequest.getToken())) {
            apiRequest.addHeader(PARAM_TOKEN, apiRequest.getToken())
        }

        // For a GET that is not NET_ONLY, a non-empty cached body is delivered synchronously as
        // status 200 with fromCache true. This happens before the network call, so one callback
        // can see a cached success and then a network result.
        if (apiRequest is HSAPIGetRequest && HSAPIGetRequest.RequestType.NET_ONLY != apiRequest.getRequestType()) {
            val cacheStr = mApiCache?.getApiCache(apiRequest)
            if (!TextUtils.isEmpty(cacheStr)) {
                processRequestSuccessEvent(apiRequest, 200, cacheStr, responseDataType, callback, true)
            }
        }

        // Every non-GET request and every GET not marked CACHE_ONLY goes to the network; a
        // CACHE_ONLY GET with an empty cache triggers no callback at all.
        if (apiRequest !is HSAPIGetRequest || HSAPIGetRequest.RequestType.CACHE_ONLY != apiRequest.getRequestType()) {
            executeNetRequest(apiRequest, responseDataType, callback, tag, httpConnectOptions)
        }

    }

    private fun <D : AbsRequestData> executeNetRequest(apiRequest: APIRequest,
                                                       responseDataType: Class<D>,
                                                       callback: HSAPICallback<D>?,
                                                       tag: Any?,
                                                       httpConnectOptions: HttpConnectOptions?) {
        // Adapts the untyped low-level callback to the typed HSAPICallback, logging URL and params
        // on both outcomes.
        val callBack = object : IAPICallback {
            override fun onRequestStart() {
                callback?.onRequestStart()
            }

            override fun onRequestFinish() {
                callback?.onRequestFinish()
            }

            override fun onRequestSuccess(httpStatus: Int, response: String?) {
                // The logged response is cut to its first 5000 characters; a null response logs as
                // null.
                log("url = " + apiRequest.getUrl() + " ,params = " + apiRequest.getRequestParams() + " " + "\n " + "onRequestSuccess response = " + response?.let { it.subSequence(0, Math.min(5000, it.length)) })
                processRequestSuccessEvent(apiRequest, httpStatus, response, responseDataType, callback)
            }

            override fun onRequestFail(httpStatus: Int, response: String?, throwable: Throwable?) {
                log("url = " + apiRequest.getUrl() + " ,params = " + apiRequest.getRequestParams() + " " + "\n " + "onFailure response = " + response)
                processRequestFailEvent(httpStatus, response, throwable, responseDataType, callback)
            }

        }


        // With no network the request is never sent, but the callback still gets start, then a
        // fail whose fresh data has code NO_CONNECTED_NET (-3), then finish, in that order.
        if (!NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplicationContext())) {
            callback?.onRequestStart()
            val data = createNullResult(responseDataType)
            data.code = IAPIStatusMonitor.NO_CONNECTED_NET
            callback?.onRequestFail(data, IAPIStatusMonitor.NO_CONNECTED_NET)
            callback?.onRequestFinish()
        } else {

            HttpHammer.getInstance().execute(apiRequest, callBack, tag, httpConnectOptions)
        }
    }


    override fun cancelRequests(tag: Any?) {
        HttpHammer.getInstance().cancelRequests(tag)
    }

    /**
     * Checks run in order: an empty body, an unparsable body and a non-zero code each end in
     * onRequestFail, and only code 0 reaches onRequestSuccess. For example, a parsed result with
     * code 5 and HTTP 200 goes to onRequestFail(data, 200).
     */
    internal fun <D : AbsRequestData> processRequestSuccessEvent(apiRequest: APIRequest, httpStatus: Int, content: String?, responseDataType: Class<D>, callback: HSAPICallback<D>?, fromCache: Boolean = false) {
        if (content == null || content.isEmpty()) {
            Log.e(TAG, "返回内容为空")

            // The failure gets an empty instance built by createNullResult, not null, so callers
            // can still read and set its fields.
            val data = createNullResult(responseDataType)
            callback?.onRequestFail(data, httpStatus)
            return
        }

        val data = JSONHammer.fromJsonString(content, responseDataType)

        if (data == null) {
            Log.e(TAG, "数据解析出错")
            val data = createNullResult(responseDataType)
            callback?.onRequestFail(data, httpStatus)
            return
        }
        // Here data is already typed as an AbsRequestData subtype, so the decision rests on code
        // alone.
        if (data  is AbsRequestData && data.code != 0) {
            callback?.onRequestFail(data, httpStatus)
            return
        } else {
            callback?.onRequestSuccess(data, httpStatus, fromCache)
        }

        if (fromCache) {
            log("from api cache ... ")
        }

        // Only fresh network GET bodies are stored, on a new thread so the callback path does not
        // wait; bodies that came from the cache are not written back.
        if (!fromCache && apiRequest is HSAPIGetRequest) {
            val saveCache = object : Runnable {
                override fun run() {
                    mApiCache?.saveApiCache(apiRequest, content)
                }
            }

            Thread(saveCache).start()
        }

    }

    override fun clearApiCache() {
        mApiCache?.clearApiCache()
    }

    /**
     * Builds an empty result through the no-argument constructor. If that fails, the exception is
     * printed and a TypeCastException is thrown to the caller.
     */
    private fun <D : AbsRequestData> createNullResult(responseDataType: Class<D>): D {
        var data: D? = null
        try {
            data = responseDataType.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return data ?: throw TypeCastException("null cannot be cast to non-null type D")
    }

    internal fun <D : AbsRequestData> processRequestFailEvent(httpStatus: Int, content: String?, throwable: Throwable?, responseDataType: Class<D>, callback: HSAPICallback<D>?) {

        // The raw response text and the throwable are not passed on; the callback only sees an
        // empty data object.
        var data: D = createNullResult(responseDataType)

        // A status of 0 is reported as CONNECT_FAILED (-2); any other status passes through
        // unchanged, for example 500 stays 500.
        callback?.onRequestFail(data, if (httpStatus == 0) IAPIStatusMonitor.CONNECT_FAILED else httpStatus)
    }

    internal fun log(msg: String?) {
        LogUtils.d(TAG, msg)
    }

    override fun saveApiCache(getRequest: APIGetRequest?, contentString: String?) {
        mApiCache?.saveApiCache(getRequest, contentString)
    }

    override fun getApiCache(getRequest: APIGetRequest?): String? {
        return mApiCache?.getApiCache(getRequest) ?: null
    }

    override fun getCachePath(): String? {
        return mApiCache?.getCachePath() ?: null
    }

    /**
     * Reports a size of 0 when no cache is injected.
     */
    override fun getCacheSize(): Long {
        return mApiCache?.getCacheSize() ?: 0
    }

    override fun getApiUrl(type: String): String? {
        return mApiUrl?.getApiUrl(type) ?: null
    }

    /**
     * Overloads that leave the cache and URL source null, which also clears any that were injected
     * earlier.
     */
    fun inject(request: IHttpRequest, monitor: IAPIStatusMonitor<in AbsRequestData>) {
        inject(request, monitor, null, null)
    }

    fun inject(request: IHttpRequest, monitor: IAPIStatusMonitor<in AbsRequestData>, cache: IApiCache?) {
        inject(request, monitor, cache, null)
    }
}
