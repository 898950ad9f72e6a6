/*
 * Plays media from a local file with a MediaPlayer and shows its video on a SurfaceView that this
 * proxy creates. The context must be an OCSPlayerActivity: when preparation finishes, the
 * activity's resumeAudio runs and then initUIAfterMediaPlayerPrepare. setAudioContent opens the
 * file and prepares it asynchronously. The surface callbacks attach the player to the display when
 * the surface exists and detach it when the surface goes away. Completion sets isCompleted and
 * notifies the inherited mediaProxyListener, and startAudio clears the flag again.
 */
package com.quavivik.ocs.player.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavivik.ocs.player.activity.OCSPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoProxy extends MediaProxy implements SurfaceHolder.Callback {

    private Context mContext;
    private String mUri;
    private MediaPlayer mPlayer = null;
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mHolder = null;

    /**
     * Set by the completion callback, cleared by startAudio.
     */
    private boolean isCompleted;

    public VideoProxy(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // 创建播放器
        mPlayer = new MediaPlayer();
        // 设置音频流类型
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isCompleted = true;
                if (mediaProxyListener != null) {
                    mediaProxyListener.onCompletion();
                }
            }
        });

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ((OCSPlayerActivity) mContext).resumeAudio();
                ((OCSPlayerActivity) mContext).initUIAfterMediaPlayerPrepare();
            }
        });

        // 创建SurfaceView，用来显示视频
        mSurfaceView = new SurfaceView(context);
        // The holder's callback below attaches the player once the surface is created.
        mHolder = mSurfaceView.getHolder();

        // 设置Surface类型
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(this);
    }

    @Override
    public void pauseAudio() {
        // Pausing only while playing avoids the IllegalStateException that pause throws in states
        // where it is not allowed.
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void releaseAudio() {
        if (mPlayer != null) {
            mPlayer.release();
            // After this the getters return 0 and isPlaying returns false.
            mPlayer = null;
        }
    }

    @Override
    public void seekTo(int pos) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(pos);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAudioContent(String content) {
        this.mUri = content;
        if (mPlayer != null) {
            FileInputStream fis = null;
            try {
                File audio = new File(mUri);
                fis = new FileInputStream(audio);
                // Reads the descriptor starting 2012 bytes into the file, with the file's full
                // length passed as the length; MediaPlayer lets the caller close the descriptor
                // once this call returns, so the finally block closes the stream.
                mPlayer.setDataSource(fis.getFD(), 2012L, audio.length());
                // Returns at once; the prepared listener runs later and hands control to the
                // activity.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    /**
     * Creates Surface
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mPlayer != null) {
                // Video has no place to draw until this runs, since the display is only set once
                // the surface exists.
                mPlayer.setDisplay(mHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Destroyed Surface
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            // Detaches the display so the player no longer renders to the destroyed surface.
            mPlayer.setDisplay(null);
        }
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        // Any exception, such as an IllegalStateException from the player's current state, makes
        // the answer false.
        try {
            if (mPlayer != null) {
                isPlaying = mPlayer.isPlaying();
            }
        } catch (Exception ise) {
        }
        return isPlaying;
    }

    @Override
    public void startAudio() {
        if (!isPlaying()) {
            mPlayer.start();
        }
        // Cleared even when the player was already playing.
        isCompleted = false;
    }
}
