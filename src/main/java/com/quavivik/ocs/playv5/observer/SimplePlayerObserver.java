/*
 * Empty adapter for PlayerObserver and its inherited OCSPlayerListener callbacks. Every method has
 * an empty body except onError, so subclasses override only the player events they care about.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.media.IMediaPlayer;

/**
 * 播放器状态管理观察类实现
 */
public class SimplePlayerObserver implements PlayerObserver {

    @Override
    public void onPlay(IMediaPlayer player) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSeekStart(IMediaPlayer player, int position) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer player, int position) {
    }

    @Override
    public void onProgressChanged(int progress, int duration) {
    }

    @Override
    public void onMilliSecondInterval(int progress, int duration) {
    }

    /**
     * Returning false is the default result for subclasses that do not override this;
     * PlayerObservable.notifyPlayError discards the value either way.
     */
    @Override
    public boolean onError(OCSPlayerErrors errorType) {
        return false;
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onConnecting(IMediaPlayer player) {

    }

    @Override
    public void onPrepared(IMediaPlayer player) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
    }

    @Override
    public void onInfo(IMediaPlayer player, int what, int cost) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int num, int den) {
    }
}
