/*
 * Plays one remote audio clip at a time through a single MediaPlayer held by a lazily created
 * singleton. play(String) accepts only http(s) URLs and first looks in the audio cache directory
 * for a file named by the URL's MD5. If that file exists and is non-empty it plays it; otherwise
 * it downloads to that path and plays the file, unless a newer request has replaced it. Playback
 * state lives in the static mPlayStatus and mPlayingPath, which the query methods read. Audio
 * focus is requested when a player is prepared and abandoned in stopPlayInner, and focus changes
 * pause, resume or release the player.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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

/**
 * 音频播放类
 *
 */
@Deprecated
public class JSMediaPlayHelperBack {

    /**
     * Error codes passed as the first argument of OnPlayErrorListener.onError, numbered 0 to 4 in
     * order; each is derived from the one before, so inserting a code shifts every later value.
     */
    public static final int ERROR_CODE_MEDIA_INVALID = 0;
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = ERROR_CODE_MEDIA_INVALID + 1;
    public static final int ERROR_CODE_PATH_INVALID = ERROR_CODE_MEDIA_NOT_EXIST + 1;
    public static final int ERROR_CODE_URL_INVALID = ERROR_CODE_PATH_INVALID + 1;
    public static final int ERROR_CODE_NETWORK_ERROR = ERROR_CODE_URL_INVALID + 1;

    /**
     * Created once by instance(), which also fills the static fields that the static
     * buildAudioFilePath reads.
     */
    private static JSMediaPlayHelperBack mInstance = null;
    /**
     * Set only by the constructor, so buildAudioFilePath needs instance() to have run at least
     * once first.
     */
    private static File mCacheDir;
    private MediaPlayer mMediaPlayer;
    // 1 preparing, 2 playing, 3 paused, 5 completed, 7 error
    private static int mPlayStatus;
    /**
     * URL or absolute path of the current request, and the key every
     * isPlaying/isPrepare/isPause(url) check compares against. The download callback also compares
     * against it to drop stale results. It is reset to "" on completion, error and stopPlay.
     */
    private static String mPlayingPath = "";
    private static Context applicationContext;

    /**
     * Completion listener of the last play(String) call; the next play(String) invokes it first,
     * so the earlier caller learns its clip was replaced.
     */
    MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;

    /**
     * UI bound through bindUIControl; it is told to stop when a different control replaces it or
     * when stopPlay runs.
     */
    private com.quavivik.js.util.media.JSMediaPlayHelperBack.ISimpleAudioControl mUiControl;

    /**
     * Registered by requestFocus and removed by stopPlayInner, so it only receives changes while a
     * player holds focus.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any gain resumes and a transient loss pauses, keeping the player. A permanent loss
            // releases the player. Other focus values, such as the ducking loss, fall through with
            // no action.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    resume();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayInner();
                    break;
            }
        }
    };

    protected AudioManager mAM;

    /**
     * Double-checked creation: only the first caller's Context is used; later arguments are
     * ignored.
     */
    public static JSMediaPlayHelperBack instance(Context context) {
        if (mInstance == null) {
            synchronized (JSMediaPlayHelperBack.class) {
                if (mInstance == null) {
                    mInstance = new JSMediaPlayHelperBack(context);
                }
            }
        }

        return mInstance;
    }

    private JSMediaPlayHelperBack(Context context) {
        // Keeping the application context rather than the caller's avoids holding on to a
        // short-lived component such as an Activity.
        applicationContext = context.getApplicationContext();
        mAM = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    /**
     * Asks for transient focus on the music stream and returns true only when it is granted; the
     * prepared callbacks start the player only on true.
     */
    protected boolean requestFocus() {
        int result = mAM.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * The state is set to preparing before any check, so even a rejected URL first passes through
     * state 1 and then ends at 7.
     */
    public void play(String filePath, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, OnPlayErrorListener errorListener) {
        mPlayingPath = filePath;
        mPlayStatus = 1;
        // Fires with the old player before stopPlayInner releases it, so the listener still gets a
        // live object.
        if (mPreivousOnCompletionListener != null) {// 执行上一次播放的completionListener
            mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
        }
        // Releases the previous player and abandons focus, so its callbacks can no longer change
        // the shared state.
        stopPlayInner();//防止回调之前有未执行完的播放，先停掉
        mPreivousOnCompletionListener = completionListener;
        if (TextUtils.isEmpty(filePath)) {
            mPlayStatus = 7;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        }
        String lowerPath = filePath.toLowerCase();
        // Any lowercased path beginning with "http" passes, so both schemes are accepted. A local
        // path like "/sdcard/a.mp3" is rejected with ERROR_CODE_URL_INVALID.
        if (!lowerPath.startsWith("http") && !lowerPath.startsWith("https")) {
            mPlayStatus = 7;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        }
        // The same URL always maps to the same cache file, so a clip downloaded once is reused on
        // later calls.
        File file = new File(JSMediaPlayHelperBack.buildAudioFilePath(filePath));

        // A zero-length file counts as missing, so an empty leftover triggers a new download.
        if (file.exists() && file.length() > 0) {
            playLocal(file, preparedListener, completionListener, errorListener);
        } else {
            // Removes any empty leftover at the target path before the download writes there.
            file.delete();

            try {
                RestVolleyDownload download = new RestVolleyDownload(RunTimeManager.instance().getApplicationContext());
                // A failure to build this header is only logged; the download continues without
                // it.
                try {
                    download.addHeader("pragma-uuid", DeviceUtils.getIMEI(RunTimeManager.instance().getApplicationContext()));
                } catch (Exception e) {
                    LogUtils.e("JSMediaPlayHelper#play error:: " + e.getMessage());
                }
                String tracetEncrypted = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext());
                String tracetEncryptedBaseOAID = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext());
                download.addHeader("NewTracetNo", tracetEncryptedBaseOAID);
                // TracetNo is sent only when it has a value and differs from NewTracetNo, so an
                // identical value is not sent twice.
                if (!TextUtils.isEmpty(tracetEncrypted) && !tracetEncrypted.equals(tracetEncryptedBaseOAID)) {
                    download.addHeader("TracetNo", tracetEncrypted);
                }
                download.setUserAgent(RunTimeManager.instance().getUserAgent())
                        .url(filePath).download(file.getPath(), new RestVolleyDownload.OnDownloadListener() {
                    @Override
                    public void onDownloadStart(String fileUrl) {
                    }

                    @Override
                    public void onDownloadSuccess(String fileUrl, File file, int statusCode, Headers headers) {
                        // If another play call changed mPlayingPath meanwhile, the file stays
                        // cached for next time but is not played.
                        if (!filePath.equals(mPlayingPath)) {
                            return;
                        }
                        playLocal(file, preparedListener, completionListener, errorListener);
                    }

                    @Override
                    public void onDownloadProgress(String fileUrl, long total, long current, File file, int statusCode, Headers headers) {
                    }

                    @Override
                    public void onDownloadFailure(String fileUrl, Exception ex, int statusCode, Headers headers) {
                        // The HTTP status code reaches the caller as the extra value.
                        mPlayStatus = 7;
                        if (errorListener != null) {
                            errorListener.onError(ERROR_CODE_NETWORK_ERROR, statusCode);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions while setting up the request are reported as a network error with
                // extra 0.
                mPlayStatus = 7;
                if (errorListener != null) {
                    errorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                }
            }
        }
    }

    /**
     * Skips the URL check and the cache, and does not fire the previous completion listener.
     * mPlayingPath becomes the absolute path, so the path-based queries must be given that path; a
     * null file stores "".
     */
    public void play(File file, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, OnPlayErrorListener errorListener) {
        mPlayingPath = file == null ? "" : file.getAbsolutePath();
        playLocal(file, preparedListener, completionListener, errorListener);
    }

    /**
     * A null file is reported as ERROR_CODE_PATH_INVALID.
     */
    private void playLocal(File file, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, OnPlayErrorListener errorListener) {
        if (file == null) {
            mPlayStatus = 7;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
            return;
        }

        simplePlay(file.getAbsolutePath(), preparedListener, completionListener, errorListener);
    }

    /**
     * Builds a fresh MediaPlayer for each clip. The state stays preparing (1) until onPrepared
     * sets playing (2). Each wrapper listener updates the shared state and then forwards to the
     * caller's listener.
     */
    private void simplePlay(String audioPath, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, OnPlayErrorListener errorListener) {
        if (TextUtils.isEmpty(audioPath)) {
            if (errorListener != null) {
                mPlayStatus = 7;
                errorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
            return;
        }
        // Ensures at most one player exists; any earlier one is released here.
        stopPlayInner();
        mPlayStatus = 1;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playing (2) is recorded before focus is requested, and the caller's prepared
                    // listener runs whether or not focus was granted.
                    mPlayStatus = 2;
                    if (mMediaPlayer != null) {
                        if (requestFocus()) {
                            mMediaPlayer.start();
                        }
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mediaPlayer);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the shared state before forwarding to the caller's listener, then
                    // releases the player. The caller therefore sees the player while it is still
                    // valid.
                    mPlayingPath = "";
                    mPlayStatus = 5;
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    stopPlayInner();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayingPath = "";
                    mPlayStatus = 7;
                    if (errorListener != null) {
                        errorListener.onError(JSMediaPlayHelperBack.ERROR_CODE_MEDIA_INVALID, what);
                    }
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // completion wrapper then sets state 5 and releases the player.
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A setDataSource failure reaches the caller as ERROR_CODE_MEDIA_INVALID with extra
            // -1.
            mPlayingPath = "";
            mPlayStatus = 7;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
            }
        }
    }

    /**
     * 用于播放Http音频文件
     *
     * @param url
     */
    protected void playHttpAudio(final String url) {
        // Starts only when no player is actively playing, and streams straight from the URI. It
        // does not touch mPlayStatus or mPlayingPath, so the state queries do not reflect this
        // playback.
        if (mMediaPlayer == null || mMediaPlayer.isPlaying() == false) {
            if (mMediaPlayer != null) {
                stopPlayInner();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayInner();
                }
            });
            try {
                mMediaPlayer.setDataSource(applicationContext, Uri.parse(url));
            } catch (IOException e) {
                e.printStackTrace();
                // On a bad data source the new player is released and nothing is played.
                stopPlayInner();
                return;
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mMediaPlayer != null) {
                        if (requestFocus()) {
                            mMediaPlayer.start();
                        }
                    }
                }
            });
            // Prepared last, after both listeners are attached, so onPrepared cannot be missed.
            mMediaPlayer.prepareAsync();
        }
    }

    /**
     * 用于播放Https音频文件
     *
     * @param url
     */
    protected void playHttpsAudio(final String url) {
        if (mMediaPlayer == null || mMediaPlayer.isPlaying() == false) {
            if (mMediaPlayer != null) {
                stopPlayInner();
            }

            // The file name is the URL's hashCode in decimal, possibly negative (for example
            // "-1234"), so the same URL always reuses the same path.
            String path = applicationContext.getFilesDir() + File.separator + url.hashCode();
            RestVolleyDownload.download(applicationContext, url, path, new RestVolleyDownload.OnDownloadListener() {

                @Override
                public void onDownloadStart(String fileUrl) {
                }

                @Override
                public void onDownloadSuccess(String fileUrl, File file, int statusCode, Headers headers) {
                    // Checked again because another playback may have started during the download.
                    if (mMediaPlayer == null || mMediaPlayer.isPlaying() == false) {
                        // 文件没有在播放中才需要重新播放
                        stopPlayInner();
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopPlayInner();
                            }
                        });
                        try {
                            mMediaPlayer.setDataSource(file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopPlayInner();
                            return;
                        }
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                if (mMediaPlayer != null) {
                                    if (requestFocus()) {
                                        mMediaPlayer.start();
                                    }
                                }
                            }
                        });
                        mMediaPlayer.prepareAsync();
                    }
                }

                @Override
                public void onDownloadProgress(String fileUrl, long total, long current, File file, int statusCode, Headers headers) {
                }

                @Override
                public void onDownloadFailure(String fileUrl, Exception ex, int statusCode, Headers headers) {
                }

            });
        }
    }

    /**
     * code is one of the ERROR_CODE_* values. extra is the MediaPlayer "what" value, the HTTP
     * status, 0 or -1, depending on where the error arose.
     */
    public static abstract class OnPlayErrorListener {
        /**
         * @param code  错误码
         * @param extra 附加错误码
         */
        public abstract void onError(int code, int extra);
    }

    public void bindUIControl(com.quavivik.js.util.media.JSMediaPlayHelperBack.ISimpleAudioControl control) {
        // Binding the control that is already bound is a no-op; a different one stops the old
        // control first.
        if (null != mUiControl && control != mUiControl) {
            mUiControl.stop();
        }
        mUiControl = control;
    }

    public static String buildAudioFilePath(String filePath) {
        // The result is the cache directory plus the 32-character MD5 of the full URL, with no
        // file extension.
        return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(filePath);
    }

    public boolean isPlaying() {
        // True after prepare and after resume, since both set state 2.
        return mMediaPlayer != null && mPlayStatus == 2;
    }

    public int getDuration() {
        // Milliseconds, and 0 in any state other than playing, including paused.
        if (mMediaPlayer != null && mPlayStatus == 2) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mMediaPlayer != null && mPlayStatus == 2) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying(String url) {
        // Exact string match, so the argument must be the same string that was passed to play.
        return mPlayStatus == 2 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    public boolean isPrepare(String url) {
        return mPlayStatus == 1 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    public boolean isPause(String url) {
        return mPlayStatus == 3 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(url);
    }

    /**
     * Notifies and forgets the UI control, then releases the player; mPlayStatus keeps its last
     * value.
     */
    public void stopPlay() {
        if (null != mUiControl) {
            mUiControl.stop();
            mUiControl = null;
        }
        stopPlayInner();
        mPlayingPath = "";
    }

    public void pause() {
        // Also called on a transient focus loss; the player is kept so resume can continue from
        // the same position.
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
            mPlayStatus = 3;
        }
    }

    public void resume() {
        // Also called on focus gain; it restarts the existing player rather than creating a new
        // one.
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
            mPlayStatus = 2;
        }
    }

    private void stopPlayInner() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException on a player that was never prepared; catching
                // it lets reset and release still run.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Focus is abandoned even when no player exists, so calling this repeatedly is harmless.
        mAM.abandonAudioFocus(focusChangeListener);
    }


    public int getProgress() {
        // Whole percent, rounded down by integer division: position 30000 of 120000 ms gives
        // 3000000 / 120000 = 25. The product stays within int for positions up to about 21.4
        // million ms.
        return getDuration() == 0 ? 0 : (100 * getCurrentPosition()) / getDuration();
    }

    /**
     * Only stop() is called from this class; play(String) is left to the bound UI.
     */
    public interface ISimpleAudioControl {
        public void play(String path);

        public void stop();
    }
}
