/*
 * Gives the framework executor one shared HTTP client, built once when the class loads with a
 * 30-second timeout and redirects on, so every executor instance reuses that client.
 */
package com.quavivik.doraemon.api;

import com.loopj.android.http.AsyncHttpClient;

import com.quavivik.framework.api.APIExecutor;

public class DoraemonAPIExecutor extends APIExecutor {
    
    public static final int HTTPS_PORT = 443;
    // the timeout is 30 seconds
    public static final int TIME_OUT = 30000;
    public static final int HTTP_PORT = 80;
    private static AsyncHttpClient sAsyncHttpClient = new AsyncHttpClient(false, HTTP_PORT, HTTPS_PORT);
    
    static {
        sAsyncHttpClient.setTimeout(TIME_OUT);
        sAsyncHttpClient.setEnableRedirects(true);
    }

    @Override
    protected AsyncHttpClient onCreateHttpClient() {
        return sAsyncHttpClient;
    }
}
