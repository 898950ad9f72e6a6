/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic:sdk), which no registry serves: the members the
 * browser calls. Sonic preloads and caches pages; here a session does no preloading: when its
 * client is ready it loads the url in the client's web view, as a page loads without Sonic.
 */
package com.tencent.sonic.sdk;

public class SonicSession {

    final String mUrl;
    private SonicSessionClient mSessionClient;
    private boolean mDestroyed;

    SonicSession(String url) {
        mUrl = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (mSessionClient != null || mDestroyed) {
            return false;
        }
        mSessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return mSessionClient;
    }

    void onClientReady() {
        if (!mDestroyed && mSessionClient != null) {
            mSessionClient.loadUrl(mUrl, null);
        }
    }

    public void destroy() {
        mDestroyed = true;
        mSessionClient = null;
    }
}
