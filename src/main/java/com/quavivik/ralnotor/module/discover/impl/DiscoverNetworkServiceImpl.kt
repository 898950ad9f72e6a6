/*
 * Runs discover HTTP requests through RemoteUtils and turns their JSON string responses into typed
 * results, with an optional API cache obtained from ServiceManagerImpl. The two shorter excConnect
 * overloads fill in defaults (NET_ONLY, GET, no params) and delegate to the full one. That method
 * may first answer from the cache, depending on the CachePolicy, and then sends a GET or a
 * JSON-body POST. Cached strings and network strings both go through processRequestSuccessEvent,
 * which parses them, reports fromCache and writes the raw string back to the cache for cache-aware
 * policies. Under CACHE_AND_NET the callback can therefore succeed twice, first from the cache and
 * then from the network.
 */
package com.quavivik.ralnotor.module.discover.impl

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.HTTP_ERROR_CACHE_EMPTY
import com.quavivik.ralnotor.discover.core.common.service.HTTP_ERROR_JSON
import com.quavivik.ralnotor.discover.core.common.service.INetworkService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import com.quavivik.ralnotor.support.http.apicache.IApiCache
import org.apache.http.HttpEntity
import org.apache.http.entity.StringEntity
import org.json.JSONObject
import java.io.UnsupportedEncodingException

class DiscoverNetworkServiceImpl : INetworkService {


    /**
     * A single Gson instance is shared by every parse, reached from the companion through
     * impl.gson.
     */
    val gson = Gson()

    /**
     * Defaults to NET_ONLY, so this overload neither reads nor writes the cache.
     */
    override fun <T> excConnect(url: String, needAuthenticator: Boolean, clazz: Class<T>,
                                callback: NetworkResponseCallback<T>) {
        excConnect(url, needAuthenticator, CachePolicy.NET_ONLY, clazz, callback)
    }

    /**
     * Delegates as a GET with no params.
     */
    override fun <T> excConnect(url: String, needAuthenticator: Boolean, cachePolicy: CachePolicy,
                                clazz: Class<T>, callback: NetworkResponseCallback<T>) {
        excConnect(url, needAuthenticator, true, cachePolicy, clazz, callback, null)
    }

    override fun <T> excConnect(url: String, needAuthenticator: Boolean, isGet: Boolean,
                                cachePolicy: CachePolicy, clazz: Class<T>, callback: NetworkResponseCallback<T>,
                                params: Map<String, Any>?) {
        // Copies params into a map that allows null values. Together with the url, this map is the
        // cache key for reads and saves, and it stays empty when params is null.
        val finalParamsMap = HashMap<String, Any?>()
        if (params != null) {
            val setIter = params.keys
            setIter.forEach {
                finalParamsMap[it] = params[it]
            }
        }

        when (cachePolicy) {
            // CACHE_ONLY never touches the network. A missing or empty cache entry ends in
            // HTTP_ERROR_CACHE_EMPTY, and any hit is still saved again by
            // processRequestSuccessEvent.
            CachePolicy.CACHE_ONLY -> {
                val cache = ServiceManagerImpl.getService(IApiCache::class.java)?.getApiCache(url, finalParamsMap)
                if (cache != null && !TextUtils.isEmpty(cache)) {
                    processRequestSuccessEvent(clazz, callback, this, cachePolicy, url, finalParamsMap, cache, true)
                } else {
                    callback.onFail(HTTP_ERROR_CACHE_EMPTY, "Cache Empty")
                }
                return
            }
            // A non-empty cached string is delivered first with fromCache true, then control falls
            // through to the network request. A missing cache service or entry is skipped
            // silently.
            CachePolicy.CACHE_AND_NET -> {
                ServiceManagerImpl.getService(IApiCache::class.java)?.getApiCache(url, finalParamsMap)?.let {
                    if (!TextUtils.isEmpty(it)) {
                        processRequestSuccessEvent(clazz, callback, this, cachePolicy, url, finalParamsMap, it, true)
                    }
                }
            }

            else -> {
            }
        }


        val acceptToken = getAccessToken()
        val headerMap = HashMap<String, String>()
        // The access_token header is added only when authentication is requested and
        // getAccessToken returned a non-empty value, so anonymous users never send it.
        if (needAuthenticator && !TextUtils.isEmpty(acceptToken)) {
            headerMap["access_token"] = acceptToken
        }

        val jsonBack = object : ServiceCallBack<String> {

            override fun onSuccess(o: String?) {
                val result: String? = o
                // A null body becomes an empty string, which the parse step reports as
                // HTTP_ERROR_JSON instead of success.
                processRequestSuccessEvent(clazz, callback, this@DiscoverNetworkServiceImpl, cachePolicy, url, finalParamsMap, result ?: "", false)
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                callback.onFail(result ?: -1, resultMsg)
            }
        }
        // The GET call sends only the url and headers.
        if (isGet) {
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headerMap,
                    null,
                    String::class.java,
                    jsonBack
            )
        } else {
            var entity: HttpEntity? = null
            try {
                // The POST body is params serialized by JSONUtils as UTF-8. If the encoding
                // exception occurs, entity stays null and the request is still sent.
                entity = StringEntity(JSONUtils.toJsonString(params), "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            headerMap["Content-Type"] = "application/json"

            RemoteUtils.httpRequest(
                    null,
                    HttpRequestType.Post,
                    url,
                    "",
                    headerMap,
                    params as? HashMap<String, Any?>,
                    entity,
                    "application/json",
                    String::class.java,
                    jsonBack
            )
        }
    }


    /**
     * Returns an empty string for users who are not registered.
     */
    fun getAccessToken(): String {
        return if (CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountDataManager.getInstance().accessToken
        } else {
            ""
        }
    }

    companion object {

        /**
         * Shared by the cache path and the network path, and fromCache is passed straight through
         * to the callback.
         */
        private fun <T> processRequestSuccessEvent(
                c: Class<T>,
                callback: NetworkResponseCallback<T>,
                impl: DiscoverNetworkServiceImpl,
                policy: CachePolicy,
                url: String,
                finalParamsMap: HashMap<String, Any?>,
                result: String, fromCache: Boolean) {
            try {
                // Comparing class names lets a JSONObject target bypass Gson; the result is then
                // cast unchecked to T.
                if (c.name == JSONObject::class.java.name) {

                    callback.onSuccess(JSONObject(result) as T, fromCache)
                } else {
                    val resultVo: T? = impl.gson.fromJson(result, c)
                    // Gson yields null for empty input, which is reported as HTTP_ERROR_JSON with
                    // no cache write.
                    if (resultVo == null) {
                        Log.d("NetworkImpl", "excConnect onResponse -- parser null")
                        callback.onFail(HTTP_ERROR_JSON, "JSON ERROR")
                        return
                    }
                    Log.d("NetworkImpl", "excConnect onResponse:" + resultVo!!)
                    callback.onSuccess(resultVo!!, fromCache)
                }
                // The cache is written only after the callback has succeeded, and only for these
                // three policies. NET_ONLY never saves, and a string that came from the cache is
                // saved again.
                if (policy === CachePolicy.CACHE_AND_NET || policy === CachePolicy.CACHE_ONLY || policy === CachePolicy.NET_AND_SAVE_CACHE) {
                    ServiceManagerImpl.getService(IApiCache::class.java)?.saveApiCache(url, finalParamsMap, result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onFail(HTTP_ERROR_JSON, e.toString())
            }

        }
    }
}
