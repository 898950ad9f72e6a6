/*
 * Holds the listeners for weike subscription-status changes and passes each change to every
 * registered listener. Null listeners are ignored on register and unregister. The HashSet stores
 * each equal listener only once, and calls are made in no fixed order.
 */
package com.quavivik.ralnotor.weike;

import com.quavivik.ralnotor.bridge.service.course.weike.CCWeikeService;
import com.quavivik.ralnotor.bridge.service.course.weike.listener.WeikeSubscribeListener;

import java.util.HashSet;
import java.util.Set;

public class CCWeikeServiceImpl implements CCWeikeService {
    /**
     * Membership is decided by each listener's equals and hashCode, so registering an equal
     * listener again has no effect.
     */
    private Set<WeikeSubscribeListener> mWeikeSubscribeListeners = new HashSet<>();

    @Override
    public void registerWeikeSubscribeListener(WeikeSubscribeListener weikeSubscribeListener) {
        if (weikeSubscribeListener != null) {
            mWeikeSubscribeListeners.add(weikeSubscribeListener);
        }
    }

    @Override
    public void unregisterWeikeSubscribeListener(WeikeSubscribeListener weikeSubscribeListener) {
        if (weikeSubscribeListener != null) {
            mWeikeSubscribeListeners.remove(weikeSubscribeListener);
        }
    }

    @Override
    public void notifyWeikeSubscribeStatusChanged(long weikeId, boolean isSubscribed) {
        for (WeikeSubscribeListener weikeSubcribeListener : mWeikeSubscribeListeners) {
            if (weikeSubcribeListener != null) {
                weikeSubcribeListener.onWeikeSubscribeStatusChanged(weikeId ,isSubscribed);
            }
        }
    }
}
