/*
 * Plays one audio URI through a single MediaPlayer that this object listens to for completion,
 * errors and buffering. The constructor builds the player and prepares it synchronously, so it is
 * ready before the first call. Start, restart and the error handler reset or rebuild the player
 * and reload the current URI. After release the player field is null; the query methods then
 * return 0 or false and the next start or restart builds a new one. Completion is passed on to an
 * optional AudioVideoView.OnCompletionListener.
 */
package com.quavivik.ocs.player.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quavivik.ocs.player.ui.ele.AudioVideoView;

import java.io.IOException;

/**
 * 用于音频播放
 */

public class SimpleAudioProxy implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * 音频URI
     */
    private String mUri;

    /**
     * 音频播放器对象
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Optional; onCompletion only forwards to it when it is set.
     */
    private AudioVideoView.OnCompletionListener onCompletionListener;

    public SimpleAudioProxy(String uri) {
        this.mUri = uri;
        initAudioPlayer();
    }

    private void initAudioPlayer() {
        mMediaPlayer = new MediaPlayer();
        // 设置类型
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 监听是否播放完成
        mMediaPlayer.setOnCompletionListener(this);
        // 监听返回的错误码
        mMediaPlayer.setOnErrorListener(this);
        // 监听缓冲更新
        mMediaPlayer.setOnBufferingUpdateListener(this);
        // Preparation is synchronous, so the constructor blocks until the source is ready; an
        // IOException is only printed.
        loadData();
    }

    /**
     * Only stores the URI; it is used at the next loadData, which runs from startAudio while
     * playing, restartAudio or onError.
     */
    public void setAudioContent(String content) {
        mUri = content;
    }

    /**
     * 开始播放
     */
    public void startAudio() {
        if (mMediaPlayer != null) {
            // While already playing, the player is reset and reloaded, so playback starts again
            // from the beginning with the current URI; when paused, start continues from the
            // paused position.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.reset();
                loadData();
            }
        } else {
            // After release the field is null, so a new player is built and prepared before start.
            initAudioPlayer();
        }

        mMediaPlayer.start();
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 销毁播放
     */
    public void release() {
        if (mMediaPlayer != null) {
            try {
                // Setting the field to null below makes later calls rebuild instead of touching a
                // released player.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载音频播放
     */
    private void loadData() {
        try {
            // setDataSource is only accepted in the Idle state, which is why every caller passes a
            // fresh or freshly reset player.
            mMediaPlayer.setDataSource(mUri);
            mMediaPlayer.prepare();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * 重新开始播放
     */
    public void restartAudio() {
        try {
            if (mMediaPlayer == null) {
                initAudioPlayer();
            } else {
                // reset returns the player to Idle, so the reload is accepted whether it was
                // playing, paused or completed.
                mMediaPlayer.reset();
                loadData();
            }
            mMediaPlayer.start();
        } catch (Exception e) {

        }
    }

    public void seekTo(int pos) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        // Stays 0 when there is no player or the call throws.
        int pos = 0;
        try {
            if (mMediaPlayer != null) {
                pos = mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    public int getDuration() {
        // Stays 0 when there is no player or the call throws.
        int duration = 0;
        try {
            if (mMediaPlayer != null) {
                duration = mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 播放器是否正在播放
     */
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int progress) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // 重新初始化
        release();
        initAudioPlayer();
        return true;
    }

    public void setOnCompletionListener(AudioVideoView.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
