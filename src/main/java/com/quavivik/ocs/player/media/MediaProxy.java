package com.quavivik.ocs.player.media;

import android.view.SurfaceView;

/**
 * A player of one lesson track (audio, or video on a surface), driven by the lesson's player
 * screen.
 */
public abstract class MediaProxy {

    /**
     * Told when the track played to its end.
     */
    public interface MediaProxyListener {
        void onCompletion();
    }

    protected MediaProxyListener mediaProxyListener;

    public void setMediaProxyListener(MediaProxyListener listener) {
        mediaProxyListener = listener;
    }

    public abstract void setAudioContent(String content);

    public abstract void startAudio();

    public abstract void pauseAudio();

    public abstract void seekTo(int msec);

    public abstract void releaseAudio();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract boolean isCompleted();

    /**
     * The surface a video track is drawn on; null for audio.
     */
    public abstract SurfaceView getSurfaceView();
}
