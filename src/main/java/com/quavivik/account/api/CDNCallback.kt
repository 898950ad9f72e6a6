package com.quavivik.account.api

import com.quavivik.account.api.model.APICallbackWithRequest
import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.hj.AbsRequestData

/**
 * The callback of a request to the account API's CDN host (AccountAPI): a failure there is not
 * reported; the request is sent once more by the fallback (to the normal host, with the caller's
 * own callback), and the caller hears that one. Everything else goes to the caller's callback.
 */
internal class CDNCallback<T : AbsRequestData>(private val callback: HJAPICallback<T>,
                                               private val fallback: Runnable) : HJAPICallback<T>() {

    private var retrying = false

    override fun onRequestStart() {
        callback.onRequestStart()
    }

    override fun onRequestSuccess(data: T, httpStatus: Int) {
        callback.onRequestSuccess(data, httpStatus)
    }

    override fun onRequestSuccess(data: T, httpStatus: Int, fromCache: Boolean) {
        callback.onRequestSuccess(data, httpStatus, fromCache)
    }

    override fun onRequestFail(data: T, httpStatus: Int): Boolean {
        retrying = true
        fallback.run()
        return true
    }

    override fun onRequestFinish() {
        if (!retrying) {
            callback.onRequestFinish()
        }
    }
}

/**
 * CDNCallback for the requests whose callback also keeps its request (the login's user lookup):
 * the request is handed to the caller's callback before it starts.
 */
internal class RestVolleyCDNCallback(private val callback: APICallbackWithRequest<UserInfoResult>,
                                     private val fallback: Runnable) : APICallbackWithRequest<UserInfoResult>() {

    private var retrying = false

    override fun onRequestStart() {
        callback.request = request
        callback.onRequestStart()
    }

    override fun onRequestSuccess(data: UserInfoResult, httpStatus: Int) {
        callback.onRequestSuccess(data, httpStatus)
    }

    override fun onRequestSuccess(data: UserInfoResult, httpStatus: Int, fromCache: Boolean) {
        callback.onRequestSuccess(data, httpStatus, fromCache)
    }

    override fun onRequestFail(data: UserInfoResult, httpStatus: Int): Boolean {
        retrying = true
        fallback.run()
        return true
    }

    override fun onRequestFinish() {
        if (!retrying) {
            callback.onRequestFinish()
        }
    }
}
