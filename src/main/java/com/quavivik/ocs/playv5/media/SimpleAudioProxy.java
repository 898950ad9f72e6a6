/*
 * Plays a single audio URI through an Android MediaPlayer and reports start, stop, prepare,
 * completion, seek-complete and error events to an AudioVideoView.AudioVideoListener. Preparation
 * is asynchronous: when the player is not prepared, startAudio creates a new player and calls
 * prepareAsync, and onPrepared then calls startAudio again to begin playback. mCanceled records a
 * pause, reset or stop requested before preparation finishes, so that onPrepared or onSeekComplete
 * rewinds to 0 instead of playing. mIsPrepared and mIsPreparing track the player's state and gate
 * the duration and isPlaying queries.
 */
package com.quavivik.ocs.playv5.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.ui.ele.AudioVideoView;

import java.io.IOException;

public class SimpleAudioProxy implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private MediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until stop, completion, error, release or restart; most control methods
     * do nothing or defer while it is false.
     */
    private boolean mIsPrepared;
    private boolean mIsPreparing;
    private String mUri;
    private AudioVideoView.AudioVideoListener mListener;
    /**
     * Set when pause, reset or stop arrives while the player is unprepared, and cleared again when
     * startAudio or restartAudio is called.
     */
    private boolean mCanceled;

    public SimpleAudioProxy(String uri) {
        mUri = uri;
    }

    /**
     * Any previous player is released, so each call prepares a fresh MediaPlayer from mUri.
     */
    private void initAudioPlayer() {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);

        loadData();
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public boolean isPreparing() {
        return mIsPreparing;
    }

    public void setAudioContent(String uri) {
        mUri = uri;
    }

    /**
     * Acts as a toggle. When the player is prepared and playing, it stops (not pauses) and clears
     * mIsPrepared, so the next call rebuilds and re-prepares the player. When it is prepared but
     * idle, playback starts. When it is unprepared, a new player is created and onPrepared calls
     * back here to start.
     */
    public void startAudio() {
        mCanceled = false;
        if (mIsPrepared) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mIsPrepared = false;
                if (null != mListener) {
                    mListener.onStop();
                }
            } else {
                mMediaPlayer.start();
                if (null != mListener) {
                    mListener.onStart();
                }
            }
        } else {
            initAudioPlayer();
        }
    }

    /**
     * Before preparation finishes, the pause is only recorded in mCanceled, so onPrepared rewinds
     * instead of starting.
     */
    public void pauseAudio() {
        if (null == mMediaPlayer || !mIsPrepared) {
            mCanceled = true;
            return;
        }
        if (mMediaPlayer.isPlaying()) {

            mMediaPlayer.pause();
            if (null != mListener) {
                mListener.onStop();
            }
        }
    }

    public void stopAudio() {
        if (null != mMediaPlayer) {
            try {
                // isPlaying and stop can throw IllegalStateException in some MediaPlayer states,
                // so both are wrapped in the try block.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    if (null != mListener) {
                        mListener.onStop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flags are reset even without a player, so a prepare still in flight ends in
        // onPrepared with mCanceled set and rewinds.
        mIsPrepared = false;
        mCanceled = true;
        mIsPreparing = false;
    }

    public void release() {
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                // mMediaPlayer is set to null only when reset and release both succeed; onPrepared
                // checks for null and then skips playback.
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIsPrepared = false;
    }

    private void loadData() {
        try {
            // The preparing flag is set before setDataSource, so an IOException clears it through
            // onError, and the listener hears the same error path as an asynchronous failure.
            mIsPreparing = true;
            mMediaPlayer.setDataSource(mUri);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Reuses the existing player through reset and a new prepareAsync, or builds one when none
     * exists; either way mCanceled is cleared so the preparation ends in playback.
     */
    public void restartAudio() {
        mIsPrepared = false;
        mCanceled = false;
        try {
            if (null == mMediaPlayer) {
                initAudioPlayer();
                return;
            }
            mMediaPlayer.reset();
            loadData();
        } catch (Exception e) {
        }
    }

    /**
     * Pauses and rewinds to 0, and the rewind later triggers onSeekComplete. Before preparation
     * finishes, it only sets mCanceled.
     */
    public void resetAudio() {
        if (null == mMediaPlayer || !mIsPrepared) {
            mCanceled = true;
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mMediaPlayer.seekTo(0);
    }

    public void seekTo(int msec) {
        try {
            if (null != mMediaPlayer) {
                mMediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no player or the call throws, so callers cannot tell position 0 from
     * an unavailable player.
     */
    public int getCurrentPosition() {
        try {
            if (null != mMediaPlayer) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 until the player is prepared and after completion, so a 0 duration can mean "not
     * prepared yet".
     */
    public int getDuration() {
        try {
            if (null != mMediaPlayer && mIsPrepared) {
                return mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (null != mMediaPlayer && mIsPrepared) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Clearing mIsPrepared means the next startAudio re-creates the player and re-prepares from
     * mUri.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsPrepared = false;
        if (null != mListener) {
            mListener.onCompletion();
        }
    }

    /**
     * Returning true tells MediaPlayer the error is handled, so onCompletion is not called
     * afterwards. The listener receives the error code as a string.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.d("onError:" + what + "--" + extra);
        mIsPrepared = false;
        mIsPreparing = false;
        if (null != mListener) {
            mListener.onError("" + what);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // mIsPreparing is cleared even if release already nulled the player, in which case nothing
        // else happens.
        mIsPreparing = false;
        if (null == mMediaPlayer) {
            return;
        }
        mIsPrepared = true;
        LogUtils.d("----mCanceled:" + mCanceled);
        // Normal path: the listener is told first, then startAudio finds the player prepared and
        // not playing and starts it. Canceled path: resetAudio pauses and seeks to 0, and the flag
        // is cleared.
        if (!mCanceled) {
            if (null != mListener) {
                mListener.onPrepared();
            }
            startAudio();
        } else {
            resetAudio();
            mCanceled = false;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A cancel recorded during a seek rewinds once more; the flag is cleared right away, so
        // the onSeekComplete raised by that rewind does not loop.
        if (mCanceled) {
            resetAudio();
            mCanceled = false;
        }
        if (null != mListener) {
            mListener.onSeekComplete();
        }
    }

    public void setAudioVideoListener(AudioVideoView.AudioVideoListener l) {
        mListener = l;
    }

}
