// Stand-in for PlayerKit's player (com.bytedance.playerkit, over the Volcengine TTVideoEngine, which
// no registry serves): plays a media source on Android's own MediaPlayer into the video view's
// surface, and tells the dispatcher where it stands. Event codes of this stand-in: 2001 prepare,
// 2002 source set, 2003 prepared, 2004 started, 2005 paused, 2006 completed, 2007 error,
// 2008 stopped, 2009 released.
package com.bytedance.playerkit.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

public class Player {
    public static final int EVENT_PREPARE = 2001;
    public static final int EVENT_SOURCE_SET = 2002;
    public static final int EVENT_PREPARED = 2003;
    public static final int EVENT_STARTED = 2004;
    public static final int EVENT_PAUSED = 2005;
    public static final int EVENT_COMPLETED = 2006;
    public static final int EVENT_ERROR = 2007;
    public static final int EVENT_STOPPED = 2008;
    public static final int EVENT_RELEASED = 2009;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_RELEASED = 8;

    private final Dispatcher dispatcher;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private boolean looping;
    private boolean muted;
    private long pendingSeek = -1;

    public Player(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        mediaPlayer.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            dispatch(EVENT_PREPARED);
            if (pendingSeek >= 0) {
                mp.seekTo((int) pendingSeek);
                pendingSeek = -1;
            }
            if (startWhenPrepared) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (!looping) {
                state = STATE_COMPLETED;
                dispatch(EVENT_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            dispatch(EVENT_ERROR);
            return true;
        });
    }

    private void dispatch(int code) {
        dispatcher.dispatchEvent(new Event(code, this));
    }

    public MediaSource getDataSource() {
        return source;
    }

    /** Opens the source and prepares it; playback begins with {@link #start()}. */
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        dispatch(EVENT_PREPARE);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mediaSource.getUrl());
            mediaPlayer.setLooping(looping);
            applyVolume();
            dispatch(EVENT_SOURCE_SET);
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
            dispatch(EVENT_ERROR);
        }
    }

    public void setSurface(Surface surface) {
        if (state != STATE_RELEASED) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            state = STATE_STARTED;
            dispatch(EVENT_STARTED);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == STATE_STARTED) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            dispatch(EVENT_PAUSED);
        }
    }

    public void stop() {
        pause();
        if (state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PREPARED || state == STATE_COMPLETED) {
            mediaPlayer.stop();
        }
        if (state != STATE_RELEASED) {
            state = STATE_STOPPED;
            dispatch(EVENT_STOPPED);
        }
    }

    public void release() {
        if (state != STATE_RELEASED) {
            mediaPlayer.release();
            state = STATE_RELEASED;
            dispatch(EVENT_RELEASED);
        }
    }

    public void seekTo(long position) {
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    private boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (state != STATE_RELEASED) {
            mediaPlayer.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    public boolean isMuted() {
        return muted;
    }

    private void applyVolume() {
        if (state != STATE_RELEASED) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING || (startWhenPrepared && state == STATE_IDLE);
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }
}
