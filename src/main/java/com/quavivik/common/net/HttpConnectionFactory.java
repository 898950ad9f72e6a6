package com.quavivik.common.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/** The HTTP clients of the API layer: a shared default one, or a new one (blocking or not). */
public class HttpConnectionFactory {

    private static AsyncHttpClient sDefaultHttpClient;

    public static synchronized AsyncHttpClient getDefaultHttpClient() {
        if (sDefaultHttpClient == null) {
            sDefaultHttpClient = new AsyncHttpClient();
        }
        return sDefaultHttpClient;
    }

    public static AsyncHttpClient newHttpClientInstance() {
        return new AsyncHttpClient();
    }

    /** A blocking client when sync is set: its requests run on the calling thread. */
    public static AsyncHttpClient newHttpClientInstance(boolean sync) {
        return sync ? new SyncHttpClient() : new AsyncHttpClient();
    }
}
