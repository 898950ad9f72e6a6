/*
 * Declares the connection contract: session setup, connecting with a ConnectParam, disconnecting,
 * answering a connection confirmation, and teardown, each given the Application.
 */
package com.quavivik.ralnotor.account.connect;

import android.app.Application;

import com.quavivik.ralnotor.account.connect.param.ConnectParam;

public interface CCConnectApi {
    void init(Application application, String id, String key, int version, String name, String userAG);
    void connect(Application application, ConnectParam connectParam, OnConnectCallback callback);
    void disconnect(Application application, OnDisconnectCallback callback);
    void answerConnect(Application application);
    void destroy(Application application);
}
