/*
 * Extends APIRequest with a mutable HTTP entity body and content type. setHttpEntity returns the
 * request so calls can be chained; setContentType returns nothing.
 */
package com.quavivik.interfaces.http

import org.apache.http.HttpEntity

open class APIHttpEntityRequest(url:String,path:String,httpEntity: HttpEntity? = null,contentType: String = CONTENT_TYPE_JSON) : APIRequest(url,path) {

    companion object {
        const val CONTENT_TYPE_MULTIPART = "multipart/form-data"
        /**
         * Being a mutable field, a change affects only requests built afterwards, since the
         * constructor default reads it at each construction.
         */
        @JvmField
        var CONTENT_TYPE_JSON = "application/json"
    }

    private var _httpEntity: HttpEntity? = httpEntity

    private var _contentType: String = contentType

    fun setHttpEntity(httpEntity: HttpEntity?): APIHttpEntityRequest {
        _httpEntity = httpEntity
        return this
    }

    fun getHttpEntity(): HttpEntity? {
        return _httpEntity
    }

    fun setContentType(contentType: String) {
        _contentType = contentType
    }

    fun getContentType(): String {
        return _contentType
    }

}
