/*
 * Live-room event with no payload. Its only defined key, EVENT_JOIN_GROUP, marks joining a group.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

/**
 * 直播间事件
 *
 */
@DoNotStrip
public class LiveEvent extends Event {
    public static final int EVENT_JOIN_GROUP = 4;

    public LiveEvent(int key) {
        super(key);
    }
}
