package com.quavivik.ralnotor.module.tgroup.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.quavivik.ralnotor.common.utils.LogUtils;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全景（VR）中继视频的播放器：打开远程地址，准备好后自动开始播放，暂停后可继续
 */
public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {

    private static final String TAG = "MediaPlayerWrapper";

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_STARTED = 2;
    private static final int STATUS_PAUSED = 3;
    private static final int STATUS_ERROR = -1;

    private Context mContext;
    private IMediaPlayer mPlayer;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private int mStatus = STATUS_IDLE;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mPlayer = new AndroidMediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mStatus = STATUS_IDLE;
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void openRemoteFile(String url) {
        try {
            mPlayer.setDataSource(mContext, Uri.parse(url), null);
        } catch (Exception e) {
            LogUtils.e(TAG, "openRemoteFile: %s", e.getMessage());
            if (mStatus == STATUS_IDLE) {
                mStatus = STATUS_ERROR;
            }
        }
    }

    public void prepare() {
        if (mPlayer != null && mStatus == STATUS_IDLE) {
            mStatus = STATUS_PREPARING;
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mStatus = STATUS_STARTED;
        mp.start();
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
    }

    public void pause() {
        if (mPlayer != null && mStatus == STATUS_STARTED) {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
        }
    }

    public void resume() {
        if (mPlayer != null && mStatus == STATUS_PAUSED) {
            mPlayer.start();
            mStatus = STATUS_STARTED;
        }
    }

    public void destroy() {
        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(null);
            mPlayer.release();
            mPlayer = null;
        }
        mStatus = STATUS_IDLE;
    }
}
