/*
 * Reports media init, channel entry with a type and MediaInfo, channel exit and destruction, and
 * exposes a CommonChangeObservable for subscribers.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;

public interface TGroupMediaLifecycleProxy {

    public void notifyMediaInited();

    public void notifyMediaChannelEntered(int type, MediaInfo info);

    public void notifyMediaLeaveChannel();

    public void notifyMediaDestroyed();

    /**
     * 获取音视频生命周期变更通知Observable对象
     * @return
     */
    public CommonChangeObservable getGroupMediaLifecycleChangeObservable();
}
