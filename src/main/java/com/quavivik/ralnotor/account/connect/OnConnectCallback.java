/*
 * Receives connect outcomes: success with user info, ordinary failure, or block.
 */
package com.quavivik.ralnotor.account.connect;

public interface OnConnectCallback {

    void onConnectFailed(int result, String resultMsg);
    void onConnectBlock(long result, String resultMsg);

    void onConnectSuccess(ConnectUserInfo connectUserInfo);
}
