// Stand-in for the Volcengine TTVideoEngine (com.ss.ttvideoengine, which no registry serves): the
// members that the square's feed player (square/ui/view/SimpleVideoPlayerView) calls, over Android's
// own MediaPlayer. A source is prepared as soon as it is set; play() before it is prepared starts it
// once it is.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.ss.ttvideoengine.source.DirectUrlSource;

public class TTVideoEngine {
    private static final String TAG = "TTVideoEngine";
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean released;
    private boolean looping;
    private boolean mute;

    public TTVideoEngine(Context context, int type) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra);
            prepared = false;
            return true;
        });
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        if (!released) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (!released) {
            player.setLooping(looping);
        }
    }

    public void setSurface(Surface surface) {
        if (!released) {
            player.setSurface(surface);
        }
    }

    public void setStrategySource(DirectUrlSource source) {
        if (released || source.getItems().isEmpty()) {
            return;
        }
        player.reset();
        prepared = false;
        playWhenPrepared = false;
        // reset() drops these, so they are set again for the new source.
        setLooping(looping);
        setIsMute(mute);
        try {
            player.setDataSource(source.getItems().get(0).getUrl());
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + source.getVid(), e);
        }
    }

    public void play() {
        if (released) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (!released && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void releaseAsync() {
        if (!released) {
            released = true;
            player.release();
        }
    }
}
