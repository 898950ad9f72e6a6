/*
 * Result of startLive: success, user cancel, or failure with a code and message.
 */
package com.quavivik.ralnotor.live.engine;

public interface OnCCLiveCallBack {
    void onSuccess();

    void onCancel();

    void onFailure(int errorCode, String errorMessage);
}
