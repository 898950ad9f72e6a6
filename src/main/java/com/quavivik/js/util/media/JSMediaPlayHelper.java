/*
 * Plays one audio track at a time for JS callers. The source is either a local file or an http(s)
 * URL, which is first downloaded into an external audio cache named by the MD5 of the URL. State
 * is static: mPlayingPath holds the requested source and mPlayStatus tracks progress, and the
 * query methods compare both against a caller's URL. A new play call first notifies the previous
 * completion listener and tears down the old MediaPlayer. It then plays the cached file, downloads
 * it, or reports an error code through OnPlayErrorListener. A bound ISimpleAudioControl is stopped
 * when it is replaced or when playback stops.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.tracetsdk.TracetSDK;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

public class JSMediaPlayHelper {

    /**
     * Codes passed as the first argument of OnPlayErrorListener.onError. MediaPlayer errors and
     * setDataSource failures pass the literal 0, which equals ERROR_CODE_MEDIA_INVALID.
     */
    public static final int ERROR_CODE_MEDIA_INVALID = 0;
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;
    public static final int ERROR_CODE_PATH_INVALID = 2;
    public static final int ERROR_CODE_URL_INVALID = 3;
    public static final int ERROR_CODE_NETWORK_ERROR = 4;
    private static JSMediaPlayHelper mInstance;
    /**
     * Static and set by the constructor, so buildAudioFilePath needs instance to have run first.
     */
    private static File mCacheDir;
    private static String mPlayingPath = "";
    // 1: preparing, 2: playing, 3: paused, 5: completed, 7: error
    private static int mPlayStatus;
    /**
     * Completion listener of the previous play call. play invokes it before starting a new track,
     * so the earlier caller learns its track ended.
     */
    MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;
    private MediaPlayer mMediaPlayer;
    private ISimpleAudioControl mUiControl;

    private JSMediaPlayHelper(Context context) {
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    public static JSMediaPlayHelper instance(Context context) {
        if (null == mInstance) {
            synchronized (JSMediaPlayHelper.class) {
                if (null == mInstance) {
                    mInstance = new JSMediaPlayHelper(context);
                }
            }
        }
        return mInstance;
    }

    public void play(final String remoteUrl, final MediaPlayer.OnPreparedListener onPreparedListener,
                     final MediaPlayer.OnCompletionListener onCompletionListener,
                     final OnPlayErrorListener onPlayErrorListener) {
        // Set before any asynchronous work, so a download callback can check whether it still
        // belongs to the latest request.
        mPlayingPath = remoteUrl;
        mPlayStatus = 1;
        // The listener receives mMediaPlayer, which is null when no player currently exists.
        if (null != mPreivousOnCompletionListener) {
            mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
        }
        stopPlayInner();

        mPreivousOnCompletionListener = onCompletionListener;

        if (TextUtils.isEmpty(remoteUrl)) {
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        }
        String lowerRemoteUrl = remoteUrl.toLowerCase();
        // Only sources beginning with http in any letter case, which includes https, are
        // downloaded or read from the cache. Anything else is reported as ERROR_CODE_URL_INVALID.
        if (lowerRemoteUrl.startsWith("http") || lowerRemoteUrl.startsWith("https")) {
            // The cache file name is the 32-character MD5 of the full URL. The same URL reuses one
            // file, and URLs that differ only in their query string get different files.
            String localPath = buildAudioFilePath(remoteUrl);
            final File mediaFile = new File(localPath);
            // A zero-length file is treated as unusable and deleted before re-downloading.
            if (mediaFile.exists() && mediaFile.length() > 0) {
                playLocal(mediaFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
            } else {
                mediaFile.delete();
                try {
                    RestVolleyDownload download = new RestVolleyDownload(RunTimeManager.instance().getApplicationContext());
                    try {
                        // 抓包中添加uuid
                        String imei = DeviceUtils.getIMEI(RunTimeManager.instance().getApplicationContext());
                        // If reading the device id throws, only this header is skipped and the
                        // download still goes ahead.
                        download.addHeader("pragma-uuid", imei);
                    } catch (Exception ex) {
                        LogUtils.e("JSMediaPlayHelper#play error:: " + ex.getMessage());
                    }

                    // 抓包中添加tracet的两个头
                    String newTracet = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext());
                    String oldTracet = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext());
                    // NewTracetNo always carries the OAID-based value. TracetNo is added only when
                    // the other value is non-empty and differs from it.
                    download.addHeader("NewTracetNo", oldTracet);
                    if (!TextUtils.isEmpty(newTracet) && !newTracet.equals(oldTracet)) {
                        download.addHeader("TracetNo", newTracet);
                    }
                    // The download is asynchronous. Success plays the downloaded file if it is still
                    // the latest request. Failure reports ERROR_CODE_NETWORK_ERROR with the response
                    // code as what.
                    download.setUserAgent(RunTimeManager.instance().getUserAgent()).url(remoteUrl).download(mediaFile.getPath(), new RestVolleyDownload.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String url, File file, int internalResponseCode, Headers responseHeaders) {
                            // A newer play or a stopPlay has changed mPlayingPath, so this file
                            // stays in the cache but is not played.
                            if (!remoteUrl.equals(mPlayingPath)) {
                                return;
                            }
                            playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
                        }

                        @Override
                        public void onDownloadStart(String url) {

                        }

                        @Override
                        public void onDownloadFailure(String url, Exception e, int internalResponseCode, Headers responseHeaders) {
                            mPlayStatus = 7;
                            if (null != onPlayErrorListener) {
                                onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, internalResponseCode);
                            }
                        }

                        @Override
                        public void onDownloadProgress(String url, long total, long current, File file, int internalResponseCode, Headers responseHeaders) {

                        }
                    });
                } catch (Exception ex) {
                    // Synchronous errors while building or starting the download are reported as
                    // network errors with what set to 0.
                    mPlayStatus = 7;
                    if (null != onPlayErrorListener) {
                        onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                    }
                }

            }
        } else {
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
        }
    }

    public void play(final File localFile, final MediaPlayer.OnPreparedListener onPreparedListener,
                     final MediaPlayer.OnCompletionListener onCompletionListener,
                     final OnPlayErrorListener onPlayErrorListener) {

        // Local playback skips the cache and the download. A null file leaves mPlayingPath empty,
        // and playLocal then reports ERROR_CODE_PATH_INVALID.
        mPlayingPath = null == localFile ? "" : localFile.getAbsolutePath();
        playLocal(localFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    private void playLocal(File localFile, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener onPlayErrorListener) {
        if (null == localFile) {
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
            return;
        }

        simplePlay(localFile.getAbsolutePath(), onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    private void simplePlay(String audioPath, final MediaPlayer.OnPreparedListener onPreparedListener,
                            final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener onPlayErrorListener) {
        if (TextUtils.isEmpty(audioPath)) {
            if (null != onPlayErrorListener) {
                mPlayStatus = 7;
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
            return;
        }
        // Releases any earlier player; play(File) reaches here without play's own teardown.
        stopPlayInner();
        mPlayStatus = 1;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Status 2 is what isPlaying, getDuration and getCurrentPosition require, so
                    // those report false or 0 until preparation finishes.
                    mPlayStatus = 2;
                    mMediaPlayer.start();
                    if (null != onPreparedListener) {
                        onPreparedListener.onPrepared(mp);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the path and sets status before stopPlay, which also stops the bound
                    // UI control and releases this player.
                    mPlayingPath = "";
                    mPlayStatus = 5;
                    if (null != onCompletionListener) {
                        onCompletionListener.onCompletion(mp);
                    }
                    stopPlay();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayingPath = "";
                    mPlayStatus = 7;
                    if (null != onPlayErrorListener) {
                        // Player errors report code 0 with MediaPlayer's what value. Returning
                        // false makes MediaPlayer also call the completion listener, so the status
                        // ends as 5 and stopPlay runs.
                        onPlayErrorListener.onError(0, what);
                    }
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mPlayingPath = "";
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                // A what of -1 marks a setDataSource IOException, as opposed to an error reported
                // by the player.
                onPlayErrorListener.onError(0, -1);
            }
        }
    }

    public void bindUIControl(ISimpleAudioControl uiControl) {
        // Binding a different control stops the old one; binding the same control again leaves it
        // running.
        if (mUiControl != null && uiControl != mUiControl) {
            mUiControl.stop();
        }
        mUiControl = uiControl;
    }

    public static String buildAudioFilePath(String url) {
        // Any URL maps to <cacheDir>/<32 hex characters>, with no file extension.
        return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url);
    }

    public boolean isPlaying() {
        return null != mMediaPlayer && mPlayStatus == 2;
    }

    public int getDuration() {
        return null != mMediaPlayer && mPlayStatus == 2 ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return null != mMediaPlayer && mPlayStatus == 2 ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying(String url) {
        return mPlayStatus == 2 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    public boolean isPrepare(String url) {
        // True only between a play call and onPrepared for that same URL, including while its
        // download runs.
        return mPlayStatus == 1 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    public boolean isPause(String url) {
        // The path must match, so after completion or stopPlay, which both clear mPlayingPath,
        // these checks return false.
        return mPlayStatus == 3 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    public void stopPlay() {
        if (mUiControl != null) {
            mUiControl.stop();
            mUiControl = null;
        }
        stopPlayInner();
        mPlayingPath = "";
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayStatus = 3;
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlayStatus = 2;
        }
    }

    private void stopPlayInner() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player is in a state that cannot be
                // stopped, such as still preparing. It is logged so that reset and release still
                // run.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtils.e("JSMediaPlayHelper#stopPlayInner error:: " + e.getMessage());
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getProgress() {
        if (getDuration() == 0) {
            return 0;
        }
        // Percentage played, rounded down: 45,000 ms of 120,000 ms gives 37.
        return getCurrentPosition() * 100 / getDuration();
    }

    public interface ISimpleAudioControl {
        void play(String mediaUrl);

        void stop();
    }

    public abstract static class OnPlayErrorListener {
        /**
         * code is one of the ERROR_CODE constants. what is 0 or -1, the download's
         * internalResponseCode, or MediaPlayer's what value.
         */
        public abstract void onError(int code, int what);
    }
}
