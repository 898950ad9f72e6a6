/*
 * Gives each instance its own EventBus, built with the generated subscriber index. Objects are
 * registered on and unregistered from that bus.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import com.quavivik.ralnotor.EventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class EventBusPresenter {

    protected EventBus mBus;

    public EventBusPresenter() {
        // Exceptions thrown by subscribers are not rethrown to the poster.
        mBus = EventBus.builder().addIndex(new EventBusIndex()).throwSubscriberException(false).build();
    }


    public void register(Object object) {
        mBus.register(object);
    }

    public void unRegister(Object object) {
        mBus.unregister(object);
    }
}
