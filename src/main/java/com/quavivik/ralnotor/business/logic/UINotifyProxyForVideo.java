/*
 * Declares a type-keyed notification channel for video and media events, with callbacks added and
 * removed per int type.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.NotifyCallBack;

public interface UINotifyProxyForVideo {

    /**
     * Type keys 1 to 18 are distinct values, and add, remove and notify must use the same key.
     */
    int TYPE_MEDIA_INFO_RESPONSE = 1;
    int TYPE_ENTER_MEDIA_SERVER = 2;
    int TYPE_SPEAK_LIST = 3;
    int TYPE_SPEAK_LIST_NOTIFY = 4;
    int TYPE_VIDEO_OPEN_NOTIFY = 5;
    int TYPE_VIDEO_CLOSE_NOTIFY = 6;
    int TYPE_DESKTOP_OPEN_NOTIFY = 7;
    int TYPE_DESKTOP_CLOSE_NOTIFY = 8;
    int TYPE_MEDIA_INFO_NOTIFY = 9;
    int TYPE_MEDIA_VIDEO_OPEN_NOTIFY = 10;
    int TYPE_MEDIA_VIDEO_CLOSE_NOTIFY = 11;
    int TYPE_MEDIA_VIDEO_PAUSE_NOTIFY = 12;
    int TYPE_MEDIA_VIDEO_RESUME_NOTIFY = 13;
    int TYPE_RELAY_VIDEO_OPEN_NOTIFY = 14;
    int TYPE_RELAY_VIDEO_CLOSE_NOTIFY = 15;
    int TYPE_RELAY_VIDEO_PLAY_STATUS_CHANGE_NOTIFY = 16;
    int TYPE_VIDEO_PAUSE_NOTIFY = 17;
    int TYPE_VIDEO_RESUME_NOTIFY = 18;

    <T> void notify(int type, T data);

    /**
     * Callbacks are wildcard-typed, so the compiler cannot check that the data sent matches them.
     */
    void addUINotify(int type, NotifyCallBack<?> callBack);

    void removeUINotify(int type, NotifyCallBack<?> callBack);

}
