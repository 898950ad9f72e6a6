/*
 * Extends APIGetRequest with a request type, NET_ONLY, CACHE_ONLY or CACHE_AND_NET, that defaults
 * to CACHE_AND_NET. This class only stores the type and hands it back to callers.
 */
package com.quavivik.interfaces.http.hj;

import com.quavivik.interfaces.http.APIGetRequest;

public class HJAPIGetRequest extends APIGetRequest {
    public HJAPIGetRequest(String url, String keyPrefix) {
        super(url, keyPrefix);
    }

    public enum RequestType {
        NET_ONLY,
        CACHE_ONLY,
        CACHE_AND_NET
    }

    /**
     * Starts as CACHE_AND_NET, so a request whose type is never set reports that value.
     */
    private RequestType mRequestType = RequestType.CACHE_AND_NET;

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Returns this, so the call can be chained right after the constructor.
     */
    public HJAPIGetRequest setRequestType(RequestType requestType) {
        mRequestType = requestType;

        return this;
    }
}
