/*
 * Process-wide entry point for HTTP work that forwards every call to an IHttpRequest supplied
 * through init. getInstance creates the single instance lazily, using double-checked locking on a
 * volatile field. init must run before execute, cancelRequests, addProcessor or removeProcessor.
 * Each of those dereferences the delegate and throws NullPointerException while it is unset.
 * Calling init again replaces the delegate.
 */
package com.quavivik.hsinterface.common.http;

public class HttpHammer implements IHttpRequest {
    private static volatile HttpHammer sInstance;

    private IHttpRequest mHttpRequest;

    public static HttpHammer getInstance(){
        if (sInstance == null) {
            synchronized(HttpHammer.class) {
                if(sInstance == null) {
                    sInstance = new HttpHammer();
                }
            }
        }
        return sInstance;
    }

    private HttpHammer(){
    }

    public void init(IHttpRequest request){
        mHttpRequest = request;
    }

    @Override
    public void execute(APIRequest request, IAPICallback callback, Object tag, HttpConnectOptions options) {
        mHttpRequest.execute(request, callback, tag, options);
    }

    @Override
    public void cancelRequests(Object tag) {
        mHttpRequest.cancelRequests(tag);
    }

    @Override
    public void addProcessor(IAPICallback callback) {
        mHttpRequest.addProcessor(callback);
    }

    @Override
    public void removeProcessor(IAPICallback callback) {
        mHttpRequest.removeProcessor(callback);
    }
}
