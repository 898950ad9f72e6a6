package com.quavivik.ralnotor.content.mediasession.notify;

/**
 * 媒体会话（通知栏、耳机、锁屏）发给播放页的播放控制
 */
public enum MediaPlayBackState {
    MEDIA_PLAY_BACK_STATE_PLAY,
    MEDIA_PLAY_BACK_STATE_PAUSE,
    MEDIA_PLAY_BACK_STATE_PREVIOUS,
    MEDIA_PLAY_BACK_STATE_NEXT
}
