/*
 * Callbacks reporting control bar visibility changes, touches and tick completion.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface ControlViewBarChangeListener
{
    void onControlViewBarVisibilityChange(boolean visibility);

    void onControlViewTouch();

    void onControlViewTickFinish();
}
