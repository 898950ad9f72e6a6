/*
 * Runs remote calls on the IO dispatcher and turns a null result or a thrown exception into a
 * fallback response with code -1. It also builds a DynamicApi service whose requests pass through
 * the configured token interceptor. The filter extension is the checkpoint both wrappers use: when
 * the filter throws, control lands in their catch block.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.model.BaseResponseData
import com.quavivik.ralnotor.http.model.BaseResponseListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.Serializable

/**
 * Non-null T or an exception: `!!` throws NullPointerException if the filter returns null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : BaseResponseData> T?.filter(filter: Filter<in T>): T {
    return (filter.apply(this) as T?)!!
}

/**
 * 请求单个resp
 */
suspend inline fun <R : Serializable> commonHandleSingleData(crossinline call: suspend () -> BaseResponseSingleData<R>?): BaseResponseSingleData<out R>? {
    val response = withContext(Dispatchers.IO) {
        try {
            val data = call()
            // The filtered value is discarded. This line matters only because ResponseFilter
            // throws on a null response, which sends control to the fallback below.
            data.filter(ResponseFilter())
            data
        } catch (e: Exception) {
            // Any Exception from the call or the filter is turned into code -1 with null data
            // instead of propagating.
            val data = BaseResponseSingleData<R>()
            data.code = -1
            data.data = null
            data
        }
    }
    return response
}

/**
 * 请求list resp
 */
suspend inline fun <R : Serializable> commonHandleListData(crossinline call: suspend () -> BaseResponseListData<R>?): BaseResponseListData<out R>? {
    val response = withContext(Dispatchers.IO) {
        try {
            val data = call()
            data.filter(ResponseFilter())
            data
        } catch (e: Exception) {
            // Same fallback as the single-data wrapper, except data is an empty list rather than
            // null.
            val data = BaseResponseListData<R>()
            data.code = -1
            data.data = emptyList()
            data
        }
    }
    return response
}

/**
 * Builds a new service on every call, using the base URL stored under the config key
 * ct_web_url_v6.
 */
fun getDynamicApi(): DynamicApi {
    val tokenInterceptor = RetrofitConfig.getRetrofitConfig().tokenInterceptor
    val combinedInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            chain.request()
            // Hands the token interceptor a chain that forwards every call to the original one
            val wrappedChain = object : Interceptor.Chain by chain {
                override fun proceed(request: Request): Response {
                    return chain.proceed(request)
                }
            }
            return tokenInterceptor.intercept(wrappedChain)
        }
    }
    return CCRetrofit.createService(
        DynamicApi::class.java,
        AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
        combinedInterceptor
    )
}
