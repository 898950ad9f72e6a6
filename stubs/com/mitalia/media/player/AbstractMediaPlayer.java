/*
 * Stand-in for the maker's IJK player engine (com.mitalia.media.player: IjkMediaPlayer and the
 * multi-stream HJMSMediaPlayer, a build of ijkplayer whose decoders are native libraries that no
 * registry serves). It decodes and shows nothing: it keeps the player's state and clock, so the
 * OCS player's controls work against it. prepareAsync reports prepared on the main thread once a
 * source is set; while started the position runs with the clock at the set speed, up to the
 * duration (the streams' time line for the multi-stream player, else unknown and 0), where it
 * reports completion; seekTo moves the position and reports the seek done.
 */
package com.mitalia.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mitalia.media.player.misc.IMediaDataSource;

import java.nio.ByteBuffer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;

    private boolean mHasSource;
    private boolean mPrepared;
    private boolean mPlaying;
    protected long mDuration;
    private long mPosition;
    private long mStartedAt;
    private float mSpeed = 1f;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(AbstractMediaPlayer.this);
            }
        }
    };

    protected void setSource() {
        mHasSource = true;
    }

    protected void setStartPosition(long msec) {
        mPosition = msec;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setSource();
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        setSource();
    }

    @Override
    public void setDataSource(String url, ByteBuffer m3u8, int length) {
        setSource();
    }

    @Override
    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mHasSource) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(AbstractMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = mDuration > 0 ? Math.min(Math.max(msec, 0), mDuration) : Math.max(msec, 0);
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mHasSource = false;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed;
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mPlaying && mDuration > 0) {
            long left = (long) ((mDuration - getCurrentPosition()) / mSpeed);
            mHandler.postDelayed(mCompletion, Math.max(left, 0));
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Engine options (decoder, output, network) have nothing to set here.
     */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
