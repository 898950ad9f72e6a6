/*
 * Receives the result of disconnect, success or failure.
 */
package com.quavivik.ralnotor.account.connect;

public interface OnDisconnectCallback {

    void onDisconnectFailed(int result, String resultMsg);
    void onDisconnectSuccess();

}
