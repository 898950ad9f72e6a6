/*
 * Holds process-wide download state: a lazily created singleton keeps a Context and an in-player
 * flag. getContext returns null until init runs, and init also resets the flag to false.
 */
package com.quavivik.ralnotor.content.download;

import android.content.Context;

/**
 * 全局下载数据变量
 */
public class CCOCSDownloadContext {

    public static CCOCSDownloadContext getInstance(){
        return Holder.instance;
    }


    /**
     * The JVM creates the instance on the first getInstance call, when Holder is first loaded, and
     * class initialisation runs only once even across threads.
     */
    private static class Holder{
        public static final CCOCSDownloadContext instance = new CCOCSDownloadContext();
    }

    private Context mContext;
    private boolean isInPlayer = false;


    public void init(Context context) {
        mContext = context;
        isInPlayer = false;
    }


    public Context getContext() {
        return mContext;
    }


    public boolean isInPlayer() {
        return isInPlayer;
    }

    public void setInPlayer(boolean inPlayer) {
        isInPlayer = inPlayer;
    }
}
