package com.quavivik.framework.api.request;

/** A GET request; its responses may be cached. */
public interface IGetRequest extends IHttpEntityRequest {

    boolean isCacheEnable();

    IGetRequest setCacheEnable(boolean isCacheEnable);
}
