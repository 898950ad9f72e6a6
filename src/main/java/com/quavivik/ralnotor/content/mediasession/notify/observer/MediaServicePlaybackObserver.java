/*
 * Callback that receives the int passed to MediaPlayBackManager.notifyMediaPlaybackState.
 */
package com.quavivik.ralnotor.content.mediasession.notify.observer;

public interface MediaServicePlaybackObserver {

    void notifyMediaPlaybackState(int mediaPlaybackState);
}
