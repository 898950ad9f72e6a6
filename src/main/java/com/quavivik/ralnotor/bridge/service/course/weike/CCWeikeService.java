/*
 * Has the same register, unregister and notify shape as the course service, but is keyed by a
 * weike id instead of a course id.
 */
package com.quavivik.ralnotor.bridge.service.course.weike;

import com.quavivik.ralnotor.bridge.service.course.weike.listener.WeikeSubscribeListener;

public interface CCWeikeService {

    public void registerWeikeSubscribeListener(WeikeSubscribeListener listener);

    public void unregisterWeikeSubscribeListener(WeikeSubscribeListener listener);

    public void notifyWeikeSubscribeStatusChanged(long weikeId, boolean subscribed);
}
