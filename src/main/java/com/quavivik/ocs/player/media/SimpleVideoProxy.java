/*
 * Controls a VideoView taken from an EleVideoView through an integer state: 0 initial, 1 loading,
 * 2 prepared, 3 playing, 4 paused. resume either sets the path, which shows the loading indicator,
 * or continues from pause. When the VideoView reports it is prepared, onPrepared starts or holds
 * playback depending on a flag that resume and pause set, and then hides the loading indicator.
 * Completion counts as paused, shows the play button and is forwarded to an optional listener.
 * release stops playback and drops the view, after which the other methods do nothing or return 0.
 */
package com.quavivik.ocs.player.media;

import android.media.MediaPlayer;
import android.os.Message;
import android.widget.VideoView;

import com.quavivik.ocs.player.ui.ele.AudioVideoView;
import com.quavivik.ocs.player.ui.ele.EleVideoView;

public class SimpleVideoProxy implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private VideoView mPlayer = null;
    private EleVideoView mEleVideoView;
    private String mUrl = null;
    // 0: 初始, 1: 加载中, 2: 已准备, 3: 播放中, 4: 暂停
    private int mState = 0;
    /**
     * True by default, so the first resume plays as soon as the video is prepared; pause clears
     * it, so a prepare that finishes after pause does not start playback.
     */
    private boolean mIsPlayingAfterPrepared = true;

    private AudioVideoView.OnCompletionListener onCompletionListener;

    public SimpleVideoProxy(EleVideoView eleVideoView) {
        this.mEleVideoView = eleVideoView;
        mPlayer = eleVideoView.getVideoView();
        // Listeners are set once here; nothing sets them again after release.
        reInitMediaPlayer();
    }

    private void reInitMediaPlayer() {
        mPlayer.requestFocus();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
    }

    public void setContent(String url) {
        mUrl = url;
    }

    /**
     * 加载视频
     */
    private void loadData(String url) {
        if (mPlayer != null) {
            // Loading state 1 blocks start() until onPrepared moves the state to 2.
            mState = 1;
            notifyMsg(3, 1);
            mEleVideoView.showLoading();
            try {
                mPlayer.setVideoPath(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyMsg(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
    }

    private void start() {
        // Only from prepared or paused; while loading nothing happens here, and onPrepared starts
        // playback later.
        if (mPlayer != null && (mState == 2 || mState == 4)) {
            mPlayer.start();
            mState = 3;
            notifyMsg(3, 3);
        }
    }

    public void resume() {
        mIsPlayingAfterPrepared = true;
        // Only state 4 continues in place; states 0 to 3 all set the path again. For example,
        // resume while playing (3) reloads and goes back through loading.
        if (mState == 0) {
            loadData(mUrl);
        } else if (mState == 4) {
            start();
        } else {
            loadData(mUrl);
        }
    }

    public void pause() {
        mIsPlayingAfterPrepared = false;
        // Outside state 3 only the flag changes. For example, onPrepared with the flag cleared
        // calls pause in state 2, which leaves the state at 2, so the next resume reloads.
        if (mPlayer != null && mState == 3) {
            try {
                mPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mState = 4;
        }
        notifyMsg(3, mState);
    }

    public void seekTo(int pos) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        int pos = 0;
        try {
            if (mPlayer != null) {
                pos = mPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    public int getDuration() {
        int duration = 0;
        try {
            if (mPlayer != null) {
                duration = mPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public int getWidth() {
        int width = 0;
        try {
            if (mPlayer != null) {
                width = mPlayer.getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public int getHeight() {
        int height = 0;
        try {
            if (mPlayer != null) {
                height = mPlayer.getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public void release() {
        // State 0 means nothing was loaded, so release does nothing then; afterwards the null view
        // makes loadData and the getters inert.
        if (mPlayer != null && mState != 0) {
            try {
                mPlayer.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
            mState = 0;
            notifyMsg(3, 0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is recorded as paused, so the next resume goes through start() rather than
        // reloading the path.
        mState = 4;
        mEleVideoView.setPlayButtonVisible();
        notifyMsg(3, mState);

        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state must be 2 before start() is called, or start would refuse to play.
        mState = 2;
        notifyMsg(3, 2);
        if (mIsPlayingAfterPrepared) {
            start();
        } else {
            pause();
        }
        mEleVideoView.dismissLoading();
    }

    public void setOnCompletionListener(AudioVideoView.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
