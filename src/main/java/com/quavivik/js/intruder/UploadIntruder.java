package com.quavivik.js.intruder;

/**
 * Holds the app's UploadHandler (set by HJWebBrowserSDK.init): the upload API asks it for the
 * upload app key and the user's token. Until one is set, UploadHandler.NULL answers "".
 */
public class UploadIntruder implements UploadHandler {

    private static final UploadIntruder INSTANCE = new UploadIntruder();

    private UploadHandler mUploadHandler = UploadHandler.NULL;

    public static UploadIntruder getInstance() {
        return INSTANCE;
    }

    public void setUploadHandler(UploadHandler uploadHandler) {
        mUploadHandler = uploadHandler == null ? UploadHandler.NULL : uploadHandler;
    }

    @Override
    public String getUploadAppKey() {
        return mUploadHandler.getUploadAppKey();
    }

    @Override
    public String getUserToken() {
        return mUploadHandler.getUserToken();
    }
}
