package com.quavivik.dsp.views.listener;

/**
 * An ad view or page that can request its ad again.
 */
public interface DSPCallback {
    void reloadData();
}
