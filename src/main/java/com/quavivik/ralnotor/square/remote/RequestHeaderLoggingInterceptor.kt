/*
 * Passes each request down the OkHttp chain unchanged and returns its response as is. An
 * IOException from proceed reaches the caller.
 */
package com.quavivik.ralnotor.square.remote

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RequestHeaderLoggingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        return response
    }
}
