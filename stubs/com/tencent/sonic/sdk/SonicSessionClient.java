/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic:sdk), which no registry serves: the members the
 * browser calls. Sonic preloads and caches pages; here a session does no preloading: when its
 * client is ready it loads the url in the client's web view, as a page loads without Sonic.
 */
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {

    private SonicSession mSession;

    void bindSession(SonicSession session) {
        mSession = session;
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl, HashMap<String, String> headers);

    /**
     * The web view is ready: the session's page loads in it.
     */
    public boolean clientReady() {
        if (mSession == null) {
            return false;
        }
        mSession.onClientReady();
        return true;
    }

    public void pageFinish(String url) {
    }
}
