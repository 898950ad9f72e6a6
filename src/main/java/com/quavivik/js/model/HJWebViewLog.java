package com.quavivik.js.model;

/**
 * One line for the web view's debug listener (JSSDK.OnDebugInfoListener).
 */
public class HJWebViewLog {

    /**
     * Where the line comes from: 0 the page (its url, load time, console, errors), 1 the app.
     */
    public static final int SOURCE_PAGE = 0;
    public static final int SOURCE_APP = 1;

    private final String mMessage;
    private final HJLogType mType;
    private final int mSource;

    public HJWebViewLog(String message, HJLogType type, int source) {
        mMessage = message;
        mType = type;
        mSource = source;
    }

    @Override
    public String toString() {
        return mType + (mSource == SOURCE_PAGE ? " page: " : " app: ") + mMessage;
    }
}
