/*
 * Receives a weike id and whether it is now subscribed.
 */
package com.quavivik.ralnotor.bridge.service.course.weike.listener;

public interface WeikeSubscribeListener {

    public void onWeikeSubscribeStatusChanged(long weikeId, boolean subscribed);
}
