/*
 * A hook run before each request. HJHttpHammer.beforeRequest forwards it to the injected instance.
 */
package com.quavivik.interfaces.http.hj

import com.quavivik.interfaces.http.APIRequest

interface IHttpLifeProcessor {
    fun beforeRequest(apiRequest: APIRequest)
}
