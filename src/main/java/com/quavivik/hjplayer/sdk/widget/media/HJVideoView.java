package com.quavivik.hjplayer.sdk.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivik.hjplayer.sdk.services.MediaPlayerService;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view over an IMediaPlayer: a URL (with request headers) or a local file read from an
 * offset (HJFileDataSource), shown on a texture or surface view, with an optional
 * AbsMediaController. setVideoPath opens and prepares; start() before the player is prepared is
 * remembered and done once it is, as is a seekTo. With background play enabled,
 * enterBackgroundEx() hands the player to MediaPlayerService, which keeps it playing after the
 * view is released.
 */
public class HJVideoView extends FrameLayout implements AbsMediaController.HJMediaPlayerControl {

    private static final String TAG = "HJVideoView";

    public static final int PLAYER_TYPE_IJK = 0;
    public static final int PLAYER_TYPE_ANDROID = 1;

    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /** The view's settings; each setter returns the config, so they chain. */
    public static class HJVideoViewConfig {
        private int mPlayerType = PLAYER_TYPE_IJK;
        private int mRenderType = RENDER_TEXTURE_VIEW;
        private boolean mEnableDetachedSurfaceTextureView;
        private int mRenderViewBgColor;
        private boolean mEnableBackgroundPlay;
        private boolean mUsingMediaCodec;

        public HJVideoViewConfig setPlayerType(int playerType) {
            mPlayerType = playerType;
            return this;
        }

        public HJVideoViewConfig setRenderType(int renderType) {
            mRenderType = renderType;
            return this;
        }

        public HJVideoViewConfig setEnableDetachedSurfaceTextureView(boolean enable) {
            mEnableDetachedSurfaceTextureView = enable;
            return this;
        }

        public HJVideoViewConfig setRenderViewBgColor(int color) {
            mRenderViewBgColor = color;
            return this;
        }

        public HJVideoViewConfig setEnableBackgroundPlay(boolean enable) {
            mEnableBackgroundPlay = enable;
            return this;
        }

        public HJVideoViewConfig setUsingMediaCodec(boolean usingMediaCodec) {
            mUsingMediaCodec = usingMediaCodec;
            return this;
        }

        public int getPlayerType() {
            return mPlayerType;
        }

        public int getRenderType() {
            return mRenderType;
        }

        public boolean isEnableDetachedSurfaceTextureView() {
            return mEnableDetachedSurfaceTextureView;
        }

        public int getRenderViewBgColor() {
            return mRenderViewBgColor;
        }

        public boolean isEnableBackgroundPlay() {
            return mEnableBackgroundPlay;
        }

        public boolean isUsingMediaCodec() {
            return mUsingMediaCodec;
        }
    }

    private HJVideoViewConfig mConfig = new HJVideoViewConfig();

    private Uri mUri;
    private Map<String, String> mHeaders;
    private File mLocalFile;
    private long mPlayOffset;

    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private long mSeekWhenPrepared;
    private int mCurrentBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;

    private View mRenderView;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    private AbsMediaController mMediaController;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public HJVideoView(Context context) {
        this(context, null);
    }

    public HJVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setRenderView(mConfig.getRenderType());
    }

    public void config(HJVideoViewConfig config) {
        mConfig = config == null ? new HJVideoViewConfig() : config;
        setBackgroundColor(mConfig.getRenderViewBgColor());
        setRenderView(mConfig.getRenderType());
    }

    public HJVideoViewConfig getConfig() {
        return mConfig;
    }

    private void setRenderView(int renderType) {
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
            mSurface = null;
            mSurfaceHolder = null;
            bindSurface();
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (renderType == RENDER_TEXTURE_VIEW) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(mSurfaceTextureListener);
            mRenderView = textureView;
        } else if (renderType == RENDER_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(mSurfaceCallback);
            mRenderView = surfaceView;
        } else {
            return;
        }
        addView(mRenderView, lp);
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            bindSurface();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Surface oldSurface = mSurface;
            mSurface = null;
            bindSurface();
            if (oldSurface != null) {
                oldSurface.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            bindSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            bindSurface();
        }
    };

    private void bindSurface() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        } else {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * Plays a local file from playOffset on (its bytes before that are not the stream), or else
     * the path (a URL or file path) with the request headers.
     */
    public void setVideoPath(File localFile, String path, Map<String, String> headers, long playOffset) {
        mLocalFile = localFile;
        mUri = path == null ? null : Uri.parse(path);
        mHeaders = headers;
        mPlayOffset = playOffset;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoURI(Uri uri) {
        mLocalFile = null;
        mUri = uri;
        mHeaders = null;
        mPlayOffset = 0;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private IMediaPlayer createPlayer() {
        if (mConfig.getPlayerType() != PLAYER_TYPE_ANDROID) {
            // ijkplayer's ffmpeg engine (native) is not in this build: the platform's engine plays.
            Log.i(TAG, "player type " + mConfig.getPlayerType() + ": playing with the platform's MediaPlayer");
        }
        return new AndroidMediaPlayer();
    }

    private void openVideo() {
        if (mUri == null && mLocalFile == null) {
            return;
        }
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        IMediaPlayer player = createPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mPreparedListener);
        player.setOnVideoSizeChangedListener(mSizeChangedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        player.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mCurrentBufferPercentage = 0;
        try {
            if (mLocalFile != null) {
                player.setDataSource(new HJFileDataSource(mLocalFile, mPlayOffset));
            } else {
                player.setDataSource(getContext(), mUri, mHeaders);
            }
            bindSurface();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open content: " + (mLocalFile != null ? mLocalFile : mUri), e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            long seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo((int) seekToPosition);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    /**
     * The controller is put over this view (in its parent) and drives it; a touch on the playing
     * video shows or hides it.
     */
    public void setMediaController(AbsMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.mMediaPlayer = this;
            if (getParent() != null) {
                controller.setAnchor(this);
            }
            controller.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /** Plays on after pause(); with no player (released, or handed to the background) opens the video again. */
    public void resume() {
        if (mMediaPlayer == null) {
            openVideo();
            mTargetState = STATE_PLAYING;
        } else if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED) {
            start();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            abandonAudioFocus();
        }
    }

    /** Releases the view's player; clearTargetState also forgets a start() asked for. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            abandonAudioFocus();
        }
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return mConfig.isEnableBackgroundPlay();
    }

    /**
     * With background play enabled, hands the player to MediaPlayerService, which keeps it
     * playing without a picture; the view no longer owns it, so a later release() leaves it be.
     * Without, does nothing.
     */
    public void enterBackgroundEx() {
        if (!isBackgroundPlayEnabled() || mMediaPlayer == null) {
            return;
        }
        IMediaPlayer player = mMediaPlayer;
        player.setSurface(null);
        mMediaPlayer = null;
        mCurrentState = STATE_IDLE;
        MediaPlayerService.intentToStart(getContext());
        MediaPlayerService.setMediaPlayer(player);
    }

    /** Ends a background play this view handed over. */
    public void stopBackgroundPlay() {
        MediaPlayerService.setMediaPlayer(null);
    }
}
