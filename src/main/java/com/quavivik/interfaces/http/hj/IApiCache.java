package com.quavivik.interfaces.http.hj;

import com.quavivik.interfaces.http.APIGetRequest;

/** The cache of GET responses, kept by request. */
public interface IApiCache {

    String getApiCache(APIGetRequest request);

    void saveApiCache(APIGetRequest request, String json);

    String getCachePath();

    long getCacheSize();

    void clearApiCache();
}
