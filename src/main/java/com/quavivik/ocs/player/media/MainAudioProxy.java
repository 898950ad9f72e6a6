/*
 * Wraps either the native AudioDec decoder or an Android MediaPlayer behind PlayerControl,
 * choosing one at each (re)initialisation from a feature flag and library presence, and tracks its
 * own state code in mState. Every state change and progress start/stop is pushed synchronously to
 * the callback through notifyMsg, as event 3 (state in arg1) or event 4 (arg1 0 start, 1 stop, 2
 * after seek). Playback takes two steps: the first resume loads and prepares the file (state 1,
 * then 2), and a later resume starts it (3). Pause gives 4, completion 6, and release returns to
 * 0, while MediaPlayer errors rebuild the player.
 */
package com.quavivik.ocs.player.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceView;

import com.quavivik.media.AudioDec;
import com.quavivik.ocs.player.config.FeatureConfig;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import o.PlayerControl;

/**
 * 两个不同播放器的代理音频播放控制类,实现相同的PlayerControl接口.
 * 一个是封装了MediaPlayer类
 * 另外一个是封装了NDKPlayer类
 * 根据需求对具体接口进行实现
 */
public class MainAudioProxy implements PlayerControl,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {

    private WeakReferenceHandler.MessageCallback mHandlerCallback = null;
    private MediaPlayer mPlayer = null;
    private AudioDec mNDKPlayer = null;
    private String mUrl = null;
    /**
     * Values used in this class: 0 nothing loaded or released, 1 loading, 2 prepared, 3 playing, 4
     * paused, 6 completed.
     */
    private int mState = 0;
    /**
     * Stream whose descriptor feeds MediaPlayer. It stays open until the next load or release,
     * which closes it.
     */
    private FileInputStream mFileInputStream = null;

    /**
     * Set only by the four-argument constructor. It selects setDataSource with the whole
     * descriptor instead of an offset and length.
     */
    private boolean mIsCompatibleMedia = false;

    Context mContext;

    public MainAudioProxy(Context context, WeakReferenceHandler.MessageCallback callback, String mediaPath) {
        mContext = context;
        mHandlerCallback = callback;
        mUrl = mediaPath;

        reInitMediaPlayer();
    }

    public MainAudioProxy(Context context, WeakReferenceHandler.MessageCallback callback, String mediaPath, boolean isCompatible) {
        mContext = context;
        mIsCompatibleMedia = isCompatible;
        mHandlerCallback = callback;
        // Compatibility media is read from a sibling file: "/x/lesson.dat" becomes
        // "/x/lesson.dat_tmp".
        mUrl = mediaPath + "_tmp";

        reInitMediaPlayer();
    }

    private void loadData(String url) {
        // Returns without changing state when neither player exists, for example after
        // createNDKPlayer cleared the native one.
        if ((mNDKPlayer == null) && (mPlayer == null)) return;

        mState = 1;
        // The loading state is reported before the file is opened. If opening or preparing fails
        // below, mState stays 1, which the service treats as not ready, and the next resume
        // rebuilds the player.
        notifyMsg(3, mState);

        if (mNDKPlayer != null) {
            loadData4NDKPlayer(url);
        } else {
            loadData4MediaPlayer(url);
        }
    }

    private void loadData4NDKPlayer(String url) {
        // The native decoder reads a differently named file: "a/b.dat" becomes "a/b.hjmp3", and
        // paths without ".dat" pass through unchanged.
        String playUrl = url.replace(".dat", ".hjmp3");
        try {
            mNDKPlayer.setDataSource(playUrl);
            // prepare is synchronous, so onPrepared is called here by hand with a null player to
            // reach state 2. Any exception skips that call.
            mNDKPlayer.prepare();
            onPrepared(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AudioDec.DecodeException e) {
            e.printStackTrace();
        }

    }

    private void loadData4MediaPlayer(String url) {
        File file = new File(url);

        // Closes the stream from any earlier load before a new one is opened.
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }

        try {
            mFileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (mFileInputStream != null) {
            try {
                if (mIsCompatibleMedia) {
                    mPlayer.setDataSource(mFileInputStream.getFD());
                    // prepareAsync returns at once; onPrepared fires later through the listener
                    // set in reInitMediaPlayer.
                    mPlayer.prepareAsync();
                } else {
                    // Passes a fixed start offset together with the file's length as the byte
                    // range to read.
                    mPlayer.setDataSource(mFileInputStream.getFD(), 2112001,
                            file.length());
                    mPlayer.prepareAsync();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reInitMediaPlayer() {
        // release(false) frees the current player and stream but keeps the callback. When mState
        // is not 0, it also reports state 0 and a progress stop.
        release(false);
        if (isNDKPlayerEnabled()) {
            // 初始化底层播放器
            createNDKPlayer();
        } else {
            // MediaPlayer is the fallback when the flag is off or the native library is absent.
            // All four listeners point back to this proxy.
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
        }
    }

    private void notifyMsg(int event, int arg1) {
        Message msg = Message.obtain();
        msg.what = event;
        msg.arg1 = arg1;
        // Runs the callback on the caller's thread rather than queueing a message.
        mHandlerCallback.onHandleMessage(msg);
    }

    private void start() {
        // Only the prepared, paused or completed states can start playback; calls in any other
        // state are ignored.
        if ((mState == 2) || (mState == 4)
                || (mState == 6)) {
            if (mNDKPlayer != null) {
                mNDKPlayer.start();
                DebugInfo.logd("NDKPlayer");
            } else if (mPlayer != null) {
                mPlayer.start();
                DebugInfo.logd("MediaPlayer");
            }

            mState = 3;
            notifyMsg(3, mState);
            // Event 4 arg1 0 makes the service begin its one-second progress tick.
            notifyMsg(4, 0);
        }
    }

    @Override
    public void resume() {
        DebugInfo.logd("resume, mState=" + mState);
        // The first resume only loads the file; playback starts on a later resume once onPrepared
        // has set state 2. State 1 and any other unlisted state fall to the rebuild branch, which
        // starts loading from scratch.
        if (mState == 0) {
            loadData(mUrl);
        } else if (mState == 3) {
            return;
        } else if ((mState == 4) || (mState == 2)
                || (mState == 6)) {
            start();
        } else {
            reInitMediaPlayer();
            loadData(mUrl);
        }
    }

    @Override
    public void pause() {
        if (mState == 3) {
            try {
                if (mNDKPlayer != null) {
                    mNDKPlayer.pause();
                } else if (mPlayer != null) {
                    mPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Event 4 arg1 1 stops the service's tick and closes its play-time interval before the
            // paused state is reported.
            mState = 4;
            notifyMsg(4, 1);
            notifyMsg(3, mState);
        }
    }

    @Override
    public void release() {
        release(true);
    }

    private void release(boolean bAll) {
        // Stop events are sent before the callback is cleared, so the service ends its progress
        // tick and play-time interval. With state 0 no stop events are sent.
        try {
            if (mNDKPlayer != null) {
                mNDKPlayer.release();
                mNDKPlayer = null;
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mState != 0) {
            mState = 0;
            notifyMsg(3, mState);
            notifyMsg(4, 1);
        }
        if (bAll) {
            // 防止内存泄露
            mHandlerCallback = null;
        }

        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }
    }

    @Override
    public void seekTo(int msec) {
        int duration = getDuration();
        // Targets past the end are clamped to half a second before it. Example: duration 60000 and
        // msec 70000 seek to 59500.
        if (duration < msec) {
            msec = duration - 500;
        }

        try {
            if (mNDKPlayer != null) {
                mNDKPlayer.seekTo(msec);
            } else if (mPlayer != null) {
                mPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Event 4 arg1 2 tells the service that progress stopped without ending the play-time
        // interval.
        notifyMsg(4, 2);
    }

    @Override
    public int getCurrentPosition() {
        int ret = 0;
        try {
            if (mNDKPlayer != null) {
                // After completion the native path reports the full duration, so the position
                // shows the end.
                ret = (mState == 6) ? getDuration() : mNDKPlayer
                        .getCurrentPosition();
            } else if (mPlayer != null) {
                ret = mPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int getDuration() {
        int ret = 0;
        try {
            if (mNDKPlayer != null) {
                ret = mNDKPlayer.getDuration();
            } else if (mPlayer != null) {
                ret = mPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Rebuilding resets the state to 0 and reports a progress stop. Returning true marks the
        // error as handled, so MediaPlayer does not also call onCompletion.
        reInitMediaPlayer();
        return true;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only marks the player as ready; playback waits for the next resume.
        mState = 2;
        notifyMsg(3, mState);
        DebugInfo.logd("");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        DebugInfo.logd("Player_Complete, onCompletion");
        // Native completion also reaches here, with a null player. The event 4 arg1 1 sent below
        // lets the service stop its tick and count time up to the end.
        mState = 6;
        notifyMsg(3, mState);
        notifyMsg(4, 1);
    }

    @Override
    public boolean isCompleted() {
        return (mState == 6);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Audio playback has no view to show, so no SurfaceView is returned.
        return null;
    }

    @Override
    public boolean isPlaying() {
        boolean bRet = false;
        // Exceptions from either player are swallowed and read as not playing.
        try {
            if (mNDKPlayer != null) {
                bRet = mNDKPlayer.isPlaying();
            } else if (mPlayer != null) {
                bRet = mPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }


    private void createNDKPlayer() {
        mNDKPlayer = new AudioDec();

        // If the native library is absent, the field is cleared. Both players are then null, so
        // loadData does nothing.
        if (!AudioDec.existNDKAudioLib()) {
            mNDKPlayer = null;
            return;
        }

        mNDKPlayer.setOnStateUpdateListener(new AudioDec.StateUpdateListener() {
            @Override
            public void onPlaying(AudioDec audioDec) {
            }

            @Override
            public void onPaused(AudioDec audioDec) {
                DebugInfo.logd("NDKPlayer, onPaused");
            }

            @Override
            public void onStopped(AudioDec audioDec) {
                DebugInfo.logd("NDKPlayer, onStopped");
            }

            @Override
            public void onComplete(AudioDec audioDec) {
                DebugInfo.logd("NDKPlayer, onComplete");
                MainAudioProxy.this.onCompletion(null);
            }
        });

        if (!AudioDec.existNDKAudioLib()) {
            mNDKPlayer = null;
            return;
        }

        // Native errors are only logged; mState is not changed.
        mNDKPlayer.setOnErrorListener(new AudioDec.ErrorListener() {
            @Override
            public void onError(AudioDec audioDec, int what, int extra) {
                DebugInfo.loge("what:" + what);
                DebugInfo.loge("extra:" + extra);
            }
        });
    }

    private boolean isNDKPlayerEnabled() {
        // The native player is used only when both the feature flag is on and the library is
        // present; otherwise reInitMediaPlayer builds a MediaPlayer.
        return FeatureConfig.getInstance().useNDKAudioPlayer()
                && AudioDec.existNDKAudioLib();
    }
}
