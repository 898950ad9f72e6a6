package com.quavivik.restvolley;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

/**
 * One OkHttp client and, once a request is queued, a Volley queue that sends through it. Requests
 * and downloads pick their engine; by default they share RestVolley's default engine.
 */
public class RequestEngine {

    private static final long DEFAULT_TIMEOUT_MS = 10 * 1000;

    public final OkHttpClient okHttpClient;

    private final File mCacheDir;

    private Network mNetwork;

    private RequestQueue mRequestQueue;

    RequestEngine(Context context, String tag, CookieHandler cookieHandler) {
        okHttpClient = new OkHttpClient();
        okHttpClient.setCookieHandler(cookieHandler);
        okHttpClient.setConnectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        mCacheDir = new File(context.getCacheDir(), "restvolley/" + tag);
    }

    /**
     * The Volley network over this engine's client, for requests sent on the caller's thread.
     */
    public synchronized Network getNetwork() {
        if (mNetwork == null) {
            mNetwork = new BasicNetwork(new OkHttpStack(okHttpClient));
        }
        return mNetwork;
    }

    /**
     * Started on first use; its results are delivered on the main thread.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new DiskBasedCache(mCacheDir), getNetwork());
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    void cancelAll(Object tag) {
        synchronized (this) {
            if (mRequestQueue != null) {
                mRequestQueue.cancelAll(tag);
            }
        }
        okHttpClient.cancel(tag);
    }
}
