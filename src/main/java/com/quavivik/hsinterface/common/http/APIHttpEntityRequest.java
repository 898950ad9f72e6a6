/*
 * Request that carries an Apache HttpEntity body and its content type, on top of the inherited URL
 * and token. Both values are set in the constructor and can be replaced later through the setters.
 * CONTENT_TYPE_JSON supplies the JSON media type as a ready value.
 */
package com.quavivik.hsinterface.common.http;

import org.apache.http.HttpEntity;

public class APIHttpEntityRequest extends APIRequest {

    private HttpEntity mHttpEntity;

    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Starts empty, but the constructor always overwrites it with the argument, even when that
     * argument is null.
     */
    private String mContentType = "";

    public APIHttpEntityRequest(String url, String pathUrl, HttpEntity httpEntity, String contentType,  String token) {
        super(url, pathUrl, token);
        mHttpEntity = httpEntity;
        mContentType = contentType;
    }

    public HttpEntity getHttpEntity() {
        return this.mHttpEntity;
    }

    public String getContentType() {
        return this.mContentType;
    }

    public void setHttpEntity(HttpEntity httpEntity) {
        this.mHttpEntity = httpEntity;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }
}
