/*
 * Callbacks for switching the camera and stopping mobile live output.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface OnMobileLiveOptListener
{
    void onSwitchCamera();

    void onMobileLiveStop();
}
