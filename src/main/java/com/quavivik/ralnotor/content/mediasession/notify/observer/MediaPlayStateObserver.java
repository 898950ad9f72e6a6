/*
 * Callback that receives each MediaPlayBackState passed to MediaPlayBackManager.notifyPlayState.
 */
package com.quavivik.ralnotor.content.mediasession.notify.observer;

import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackState;

public interface MediaPlayStateObserver {

    void notifyUpdatePlayState(MediaPlayBackState state);
}
