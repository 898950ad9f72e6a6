/*
 * Process-wide holder for one OnShareCallbackListener; the setter only stores its argument, so a
 * later call replaces the earlier listener and null clears it.
 */
package com.quavivik.ralnotor.share;

@SuppressWarnings("unused")
public class ShareOption {

    private static ShareOption sInstance;

    private OnShareCallbackListener mListener;

    /**
     * Lazily creates the single instance, taking the class lock only while sInstance is still
     * null.
     */
    public static ShareOption instance() {
        if (sInstance == null) {
            synchronized (ShareOption.class) {
                if (sInstance == null) {
                    sInstance = new ShareOption();
                }
            }
        }
        return sInstance;
    }

    private ShareOption() {
    }

    public void setOnShareCallbackListener(OnShareCallbackListener listener) {
        mListener = listener;
    }

    public OnShareCallbackListener getShareCallbackListener() {
        return mListener;
    }

}
