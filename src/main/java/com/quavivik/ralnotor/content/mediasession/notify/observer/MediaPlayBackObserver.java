/*
 * Callback that receives the metadata passed to MediaPlayBackManager.notifyPlayData.
 */
package com.quavivik.ralnotor.content.mediasession.notify.observer;

import android.support.v4.media.MediaMetadataCompat;

public interface MediaPlayBackObserver {

    void notifyUpdatePlayData(MediaMetadataCompat playData);
}
