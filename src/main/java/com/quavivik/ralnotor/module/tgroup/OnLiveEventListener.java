/*
 * A callback interface that receives a LiveRefreshEvent through onRefreshEvent.
 */
package com.quavivik.ralnotor.module.tgroup;

public interface OnLiveEventListener {

    void onRefreshEvent(LiveRefreshEvent event);
}
