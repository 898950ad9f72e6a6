package com.quavivik.dsp.views.listener;

/**
 * Lets the host open an ad's link itself; true when it did, else the SDK opens its web page.
 */
public interface OnUrlNeedBeOpenedListener {
    boolean onUrlNeedBeOpened(String url);
}
