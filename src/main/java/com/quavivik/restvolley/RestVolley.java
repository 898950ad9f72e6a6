package com.quavivik.restvolley;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Entry point of the program's HTTP layer: request engines (an OkHttp client with a Volley queue on
 * top) and cancelling by tag. All engines share one cookie store.
 */
public final class RestVolley {

    private static final String DEFAULT_ENGINE_TAG = "default";

    private static final CookieManager COOKIE_MANAGER = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private static RequestEngine sDefaultRequestEngine;

    private RestVolley() {
    }

    /**
     * A new engine whose response cache lives under the cache directory in a folder named for tag.
     */
    public static RequestEngine newRequestEngine(Context context, String tag) {
        return new RequestEngine(context, tag, COOKIE_MANAGER);
    }

    public static synchronized RequestEngine getDefaultRequestEngine(Context context) {
        if (sDefaultRequestEngine == null) {
            sDefaultRequestEngine = newRequestEngine(context, DEFAULT_ENGINE_TAG);
        }
        return sDefaultRequestEngine;
    }

    /**
     * Cancels the engine's queued and running requests and downloads set with this tag. A
     * cancelled request reports nothing more.
     */
    public static void cancelAll(RequestEngine engine, Object tag) {
        if (engine != null && tag != null) {
            engine.cancelAll(tag);
        }
    }
}
