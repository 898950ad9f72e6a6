package com.quavivik.ocs.playv5.media;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.quavivik.ocs.playv5.listener.OCSPlayerListener;
import com.mitalia.media.player.HJMSUrlItem;

import java.util.List;

/**
 * The player engine the OCS player drives: the platform MediaPlayer (OCSMediaPlayer) or the IJK
 * engine (OCSIJKMediaPlayer). Events go to one OCSPlayerListener.
 */
public interface IMediaPlayer {

    void setHost(String host);

    void setOCSPlayerListener(OCSPlayerListener listener);

    void setDataSource(String path);

    /**
     * Plays the list of segments as one stream, from offset milliseconds.
     */
    void setDataSource(List<HJMSUrlItem> dataList, long offset);

    void prepare();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec);

    void speedPlay(float speed);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);
}
