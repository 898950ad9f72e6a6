/*
 * Provides a process-wide CCConnectApi singleton that forwards every call to an implementation
 * supplied through inject. The holder class creates the instance lazily on the first getInstance
 * call. inject must run before any other method, because until then the delegate is null and each
 * forwarded call throws NullPointerException.
 */
package com.quavivik.ralnotor.account.connect;

import android.app.Application;

import com.quavivik.ralnotor.account.connect.param.ConnectParam;

public class CCConnectHammer implements CCConnectApi {
    private CCConnectApi ccConnectApi;

    private CCConnectHammer(){

    }

    private static class Holder {
        public static final CCConnectHammer instance = new CCConnectHammer();
    }

    public static CCConnectHammer getInstance() {
        return Holder.instance;
    }

    /**
     * A later inject replaces the delegate for all later calls.
     */
    public void inject(CCConnectApi ccConnectApi) {
        this.ccConnectApi = ccConnectApi;
    }

    @Override
    public void init(Application application, String id, String key, int version, String name, String userAG) {
        ccConnectApi.init(application, id, key, version, name, userAG);
    }

    @Override
    public void connect(Application application, ConnectParam connectParam, OnConnectCallback callback) {
        ccConnectApi.connect(application, connectParam, callback);
    }

    @Override
    public void disconnect(Application application, OnDisconnectCallback callback) {
        ccConnectApi.disconnect(application, callback);
    }

    @Override
    public void answerConnect(Application application) {
        ccConnectApi.answerConnect(application);
    }

    @Override
    public void destroy(Application application) {
        ccConnectApi.destroy(application);
    }
}
