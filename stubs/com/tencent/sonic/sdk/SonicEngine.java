/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic:sdk), which no registry serves: the members the
 * browser calls. Sonic preloads and caches pages; here a session does no preloading: when its
 * client is ready it loads the url in the client's web view, as a page loads without Sonic.
 */
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine sInstance;

    private final SonicRuntime mRuntime;

    private SonicEngine(SonicRuntime runtime) {
        mRuntime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime);
        }
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return sInstance;
    }

    /**
     * A session for a url that the runtime accepts, or null.
     */
    public SonicSession createSession(String url, SonicSessionConfig config) {
        return mRuntime.isSonicUrl(url) ? new SonicSession(url) : null;
    }
}
