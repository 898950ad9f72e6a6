/*
 * Result of setupEngine: success, cancelled authorization, or failure with a mapped error code.
 */
package com.quavivik.ralnotor.live.engine;

public interface OnCCLiveSetupCallback {
    void onSetupSuccess();

    void onSetupCancel();

    void onSetupFailed(int errorCode, String errorMessage);
}
