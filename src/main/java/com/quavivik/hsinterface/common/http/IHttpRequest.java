/*
 * Pluggable HTTP backend: runs a request with a callback, tag and options, cancels requests by
 * tag, and adds or removes processors.
 */
package com.quavivik.hsinterface.common.http;

public interface IHttpRequest
{
    void execute(APIRequest request, IAPICallback callback, Object tag, HttpConnectOptions options);

    void cancelRequests(Object tag);

    void addProcessor(IAPICallback callback);

    void removeProcessor(IAPICallback callback);
}
