/*
 * GET request that also records where its response should come from: network only, cache only, or
 * cache then network, which is the default. setRequestType returns the subclass type, so a chained
 * call keeps access to the subclass methods.
 */
package com.quavivik.hsinterface.http;

import com.quavivik.hsinterface.common.http.APIGetRequest;

public class HSAPIGetRequest extends APIGetRequest {
    public enum RequestType{
        NET_ONLY, //只从网络请求
        CACHE_ONLY, //只从缓存请求
        CACHE_AND_NET //先从缓存请求，后从网络请求（缺省）
    }

    private RequestType mRequestType = RequestType.CACHE_AND_NET;
    public HSAPIGetRequest(String url, String pathUrl, String token) {
        super(url, pathUrl, token);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public HSAPIGetRequest setRequestType(RequestType requestType) {
        mRequestType = requestType;

        return this;
    }
}
