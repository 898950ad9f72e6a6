/*
 * An HJAPICallback that also carries a nullable APIRequest, which stays null until a caller
 * assigns it.
 */
package com.quavivik.account.api.model

import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.hj.AbsRequestData

abstract class APICallbackWithRequest<D : AbsRequestData> : HJAPICallback<D>() {
    var request: APIRequest? = null

}
