package com.quavivik.ralnotor.content.mediasession.notify;

import android.support.v4.media.MediaMetadataCompat;

import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayBackObserver;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayStateObserver;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaServicePlaybackObserver;

/**
 *   播放状态变化时的事件通知
 */

public interface MediaPlayBackEvent {

    /**
     * 注册更新播放资源数据监听
     * @param observer
     */
    void registerPlayDataObserver(MediaPlayBackObserver observer);

    /**
     * 取消更新播放资源数据监听
     * @param observer
     */
    void unregisterPlayDataObserver(MediaPlayBackObserver observer);

    /**
     * 注册播放状态监听
     * @param observer
     */
    void registerPlayStateObserver(MediaPlayStateObserver observer);

    /**
     * 取消播放状态监听
     * @param observer
     */
    void unregisterPlayStateObserver(MediaPlayStateObserver observer);

    /**
     * 通知播放状态更新
     *
     * @param state
     */
    void notifyPlayState(MediaPlayBackState state);

    /**
     * 通知更新播放资源数据
     *
     * @param playBean
     */
    void notifyPlayData(MediaMetadataCompat playBean);



    /**
     * 注册播放MediaService状态的数据监听
     * @param observer
     */
    void registerMediaPlayStateObserver(MediaServicePlaybackObserver observer);

    /**
     * 取消播放MediaService状态的数据监听
     * @param observer
     */
    void unregisterMediaPlayStateObserver(MediaServicePlaybackObserver observer);

    /**
     * 通知播放MediaService状态
     *
     * @param state
     */
    void notifyMediaPlaybackState(int state);
}
