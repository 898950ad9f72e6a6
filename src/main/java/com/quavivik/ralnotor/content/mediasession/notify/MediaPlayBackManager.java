/*
 * Dispatches playback events to three separate observer lists: media metadata, MediaPlayBackState
 * changes and integer MediaService playback states. Callers get the one shared instance from
 * getInstance, register observers, and each notify call then invokes every observer in its
 * matching list in registration order, on the calling thread, before returning. The lists share
 * nothing, so an observer only hears the kind of event it registered for.
 */
package com.quavivik.ralnotor.content.mediasession.notify;

import android.support.v4.media.MediaMetadataCompat;

import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayBackObserver;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayStateObserver;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaServicePlaybackObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放状态事件管理类
 */

public class MediaPlayBackManager implements MediaPlayBackEvent{

    private static MediaPlayBackManager instance;

    private List<MediaPlayBackObserver> mediaPlayBackObservers = new ArrayList<>();
    private List<MediaPlayStateObserver> mediaPlayStateObservers = new ArrayList<>();

    private List<MediaServicePlaybackObserver> mediaServicePlaybackObservers = new ArrayList<>();

    private MediaPlayBackManager() {
    }

    public static MediaPlayBackManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance==null) {
            synchronized (MediaPlayBackManager.class) {
                if (instance==null) {
                    instance = new MediaPlayBackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册更新播放资源数据监听
     * @param observer
     */
    public void registerPlayDataObserver(MediaPlayBackObserver observer) {
        // Duplicates are not checked: an observer added twice is called twice per notification,
        // and one unregister removes only one copy.
        mediaPlayBackObservers.add(observer);
    }

    /**
     * 取消更新播放资源数据监听
     * @param observer
     */
    public void unregisterPlayDataObserver(MediaPlayBackObserver observer) {
        mediaPlayBackObservers.remove(observer);
    }

    /**
     * 注册播放状态监听
     * @param observer
     */
    public void registerPlayStateObserver(MediaPlayStateObserver observer) {
        mediaPlayStateObservers.add(observer);
    }

    /**
     * 取消播放状态监听
     * @param observer
     */
    public void unregisterPlayStateObserver(MediaPlayStateObserver observer) {
        mediaPlayStateObservers.remove(observer);
    }

    /**
     * 通知更新播放中状态
     */
    public void notifyPlayState(MediaPlayBackState state) {
        // The size is read again on each pass, so an observer appended during dispatch is also
        // called in this same pass.
        for (int i=0;i<mediaPlayStateObservers.size();i++) {
            mediaPlayStateObservers.get(i).notifyUpdatePlayState(state);
        }
    }

    /**
     * 通知更新播放中资源数据
     */
    public void notifyPlayData(MediaMetadataCompat playBean) {
        for (int i=0;i<mediaPlayBackObservers.size();i++) {
            mediaPlayBackObservers.get(i).notifyUpdatePlayData(playBean);
        }
    }




    /**
     * 注册更新播放MediaService状态的数据监听
     * @param observer
     */
    public void registerMediaPlayStateObserver(MediaServicePlaybackObserver observer) {
        mediaServicePlaybackObservers.add(observer);
    }

    /**
     * 取消更新播放MediaService状态的数据监听
     * @param observer
     */
    public void unregisterMediaPlayStateObserver(MediaServicePlaybackObserver observer) {
        mediaServicePlaybackObservers.remove(observer);
    }

    /**
     * 通知更新播放MediaService状态
     */
    public void notifyMediaPlaybackState(int state) {
        // The for-each loop uses the list iterator, so an observer that registers or unregisters
        // during this dispatch makes ArrayList throw ConcurrentModificationException.
        for (MediaServicePlaybackObserver observer : mediaServicePlaybackObservers) {
            observer.notifyMediaPlaybackState(state);
        }
    }
}
