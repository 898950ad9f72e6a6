/*
 * Runs API requests for HJAPICallback clients and parses JSON bodies into a caller-given
 * AbsRequestData subtype. execute runs the beforeRequest hook and may serve a cached GET body
 * first. Unless the request is CACHE_ONLY, it then calls executeNetRequest, which adapts
 * HttpHammer's raw IAPICallback to the typed callback. Failure paths give the callback a blank
 * instance built by reflection from the response type. Successful network GET bodies are written
 * back to the cache.
 */
package com.quavivik.http.commonimpl

import android.text.TextUtils
import android.util.Log

import com.google.gson.JsonSyntaxException
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.hj.AbsRequestData
import com.quavivik.interfaces.http.hj.HJAPIGetRequest
import com.quavivik.interfaces.http.hj.HJHttpHammer
import com.quavivik.interfaces.http.hj.IHJHttpRequest2

import java.net.HttpURLConnection

import kotlin.math.min

class HJHttpRequestImpl : IHJHttpRequest2 {
    val TAG = "HJHttpRequestImpl"

    override fun <D : AbsRequestData> execute(
        apiRequest: APIRequest,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?,
        tag: Any?,
        httpConnectOptions: HttpConnectOptions
    ) {
        HJHttpHammer.beforeRequest(apiRequest)
        if (apiRequest is HJAPIGetRequest) {
            /**
             * GET请求的缓存处理
             */
            if (HJAPIGetRequest.RequestType.NET_ONLY != apiRequest.requestType) {
                val apiCache = HJHttpHammer.getApiCache(apiRequest)
                if (!TextUtils.isEmpty(apiCache)) {
                    processRequestSuccessEvent(
                        apiRequest,
                        HttpURLConnection.HTTP_OK,
                        apiCache!!,
                        responseDataType,
                        callback,
                        true
                    )
                }
            }
            // CACHE_ONLY stops here, so on a cache miss the callback receives nothing.
            if (HJAPIGetRequest.RequestType.CACHE_ONLY == apiRequest.requestType) {
                return
            }
        }
        executeNetRequest(apiRequest, responseDataType, callback, tag, httpConnectOptions)
    }

    override fun cancelRequests(tag: Any?) {
        HttpHammer.cancelRequests(tag)
    }

    private fun <D : AbsRequestData> executeNetRequest(
        apiRequest: APIRequest,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?,
        tag: Any?,
        httpConnectOptions: HttpConnectOptions?
    ) {
        // Adapter that logs each raw outcome and routes it to the parse and fail handlers below.
        val callback1 = object : IAPICallback {
            override fun onRequestStart() {
                callback?.onRequestStart()
            }

            override fun onRequestFinish() {
                callback?.onRequestFinish()
            }

            override fun onRequestSuccess(httpStatus: Int, content: String?) {
                log(
                    "url = " + apiRequest.url +
                            " ,params = " + apiRequest.requestParams + " \n" + " onRequestSuccess response = " + content?.run {
                        // Logs at most 5000 characters: a 12000-character body is cut to min(5000,
                        // 12000) = 5000, and a shorter body is logged whole.
                        subSequence(
                            0,
                            min(5000, length)
                        )
                    }
                )
                processRequestSuccessEvent(
                    apiRequest,
                    httpStatus,
                    content,
                    responseDataType,
                    callback
                )
            }

            override fun onRequestFail(httpStatus: Int, content: String?, throwable: Throwable?) {
                log(
                    "url = " + apiRequest.url + " ,params = " + apiRequest.requestParams + " \n" +
                            " onFailure response = " + content
                )
                processRequestFailEvent(httpStatus, content, throwable, responseDataType, callback)
            }
        }
        // With no network the request is never sent, but the callback still gets onRequestStart,
        // then onRequestFail with a blank result whose code is -3, then onRequestFinish.
        if (!NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplicationContext())) {
            callback?.onRequestStart()
            val nullResult: D = createNullResult(responseDataType)
            nullResult.code = -3
            callback?.onRequestFail(nullResult, -3)
            callback?.onRequestFinish()
            return
        }
        HttpHammer.execute(
            apiRequest, callback1, tag, httpConnectOptions ?: HttpConnectOptions.createSimple()
        )
    }

    private fun <D : AbsRequestData> processRequestSuccessEvent(
        apiRequest: APIRequest,
        httpStatus: Int,
        content: String?,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?,
        fromCache: Boolean = false
    ) {
        // A null or empty body, invalid JSON, and a parse that yields null all end in
        // callbackErrorData, which reports a blank result with the original HTTP status.
        if (content == null || content.isEmpty()) {
            Log.e(TAG, "返回内容为空")
            callbackErrorData(null, responseDataType, callback, httpStatus)
            return
        }
        val t: D? = try {
            JSONUtils.fromJsonStringThrowEx(content, responseDataType)
        } catch (e: JsonSyntaxException) {
            callbackErrorData(null, responseDataType, callback, httpStatus)
            return
        }
        if (t == null) {
            Log.e(TAG, "数据解析出错")
            callbackErrorData(t, responseDataType, callback, httpStatus)
            return
        }
        // A parsed body with a nonzero code is passed to onRequestFail as the parsed object
        // itself, and it is never cached.
        if (t is AbsRequestData && t.code != 0) {
            callback?.onRequestFail(t, httpStatus)
            return
        }
        callback?.onRequestSuccess(t, httpStatus, fromCache)
        if (fromCache) {
            log("from api cache ... ")
        }
        // Only network bodies of GET requests are cached, and the write runs on a new thread so
        // the caller does not wait for it.
        if (!fromCache && apiRequest is HJAPIGetRequest) {
            Thread { HJHttpHammer.saveApiCache(apiRequest, content) }.start()
        }
    }

    private fun <D : AbsRequestData> callbackErrorData(
        result: D?,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?,
        httpStatus: Int
    ) {
        val t = createNullResult(responseDataType)
        callback?.onRequestFail(t, httpStatus)
    }


    private fun <D : AbsRequestData> processRequestFailEvent(
        httpStatus: Int,
        content: String?,
        throwable: Throwable?,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?
    ) {
        val nullResult: D = createNullResult(responseDataType)
        // A status of 0 is reported as -2, and any other status, such as 500, passes through
        // unchanged.
        callback?.onRequestFail(
            nullResult,
            if (httpStatus == 0) -2 else httpStatus
        )
    }

    private fun <D : AbsRequestData> createNullResult(c: Class<D>): D {
        var nullResult: D? = null
        try {
            // The response type needs a no-argument constructor that reflection can reach.
            // Otherwise the exception is printed and nullResult stays null.
            nullResult = c.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Throws TypeCastException when the instance could not be created
        return nullResult as D
    }

    private fun log(msg: String) {
        LogUtils.d(TAG, msg)
    }
}
