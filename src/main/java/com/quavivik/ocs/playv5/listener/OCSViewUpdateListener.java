package com.quavivik.ocs.playv5.listener;

public interface OCSViewUpdateListener {
    /**
     * Called when the view size changed.
     */
    public void onSizeChanged();
}
