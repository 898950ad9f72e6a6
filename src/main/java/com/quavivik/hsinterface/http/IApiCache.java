/*
 * Stores GET responses as JSON strings per request, and reports the cache location and size or
 * clears it.
 */
package com.quavivik.hsinterface.http;

import com.quavivik.hsinterface.common.http.APIGetRequest;

public interface IApiCache {
    String getApiCache(APIGetRequest request);

    void saveApiCache(APIGetRequest request, String json);

    String getCachePath();

    long getCacheSize();

    void clearApiCache();
}
