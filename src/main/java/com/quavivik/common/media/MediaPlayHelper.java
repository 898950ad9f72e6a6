/*
 * Plays audio through one shared MediaPlayer from a local file, from a URL whose content is first
 * cached on disk, or from a URL streamed directly. play(String, ...) maps the URL to a cache file.
 * If that file is already downloaded it plays it; otherwise it downloads the file with
 * RestVolleyDownload and plays it when the download succeeds. Each playback path calls stopPlay
 * before it builds a new player, so starting one sound ends the one before it. isPlaying and
 * stopPlay act on that same player.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

public class MediaPlayHelper {
    /**
     * The application context, kept because the singleton outlives any Activity that calls it.
     */
    private Context mApplicationContext;
    /**
     * Directory for cached downloads, fixed by the context of the first instance call.
     */
    private File mCacheDir;

    private MediaPlayer mMediaPlayer;

    private static MediaPlayHelper mInstance;

    public static MediaPlayHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (MediaPlayHelper.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayHelper(context);
                }
            }
        }

        return mInstance;
    }

    private MediaPlayHelper(Context context) {
        mApplicationContext = context.getApplicationContext();
        mCacheDir = HJStorageHelper.getExternalAudioCacheDir(mApplicationContext);
    }

    public String buildVoiceFilePath(String url) {
        // The file name is SecurityUtils.MD5.get32MD5String of the URL with ".mp3" added, so the
        // same URL always maps to the same file and a URL downloaded once is reused.
        return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url) + ".mp3";
    }

    /**
     * 播放多媒体
     *
     * @param mediaUrl
     * @param preListener
     * @param completionListener
     */
    public void play(final String mediaUrl, final MediaPlayer.OnPreparedListener preListener, final MediaPlayer.OnCompletionListener completionListener) {
        final File localVoiceFile = new File(buildVoiceFilePath(mediaUrl));
        // A file of length 0 does not count as cached. That empty leftover is deleted and
        // downloaded again.
        if (localVoiceFile.exists() && localVoiceFile.length() > 0) {
            play(localVoiceFile, preListener, completionListener);
        } else {
            localVoiceFile.delete();

            // The download is written straight to the cache path. Only success leads to playback;
            // start, progress and failure are ignored, so a failed download plays nothing and
            // reports nothing.
            new RestVolleyDownload(mApplicationContext).url(mediaUrl).download(localVoiceFile.getPath(), new RestVolleyDownload.OnDownloadListener() {
                @Override
                public void onDownloadStart(String url) {
                }

                @Override
                public void onDownloadProgress(String url, long totalBytes, long downloadBytes, File file, int statusCode, Headers headers) {
                }

                @Override
                public void onDownloadSuccess(String url, File file, int statusCode, Headers headers) {
                    MediaPlayHelper.this.play(localVoiceFile, preListener, completionListener);
                }

                @Override
                public void onDownloadFailure(String url, Exception exception, int statusCode, Headers headers) {
                }
            });
        }
    }

    /**
     * 播放本地资源
     *
     * @param dataSource
     * @param preListener
     * @param completionListener
     */
    public void play(File dataSource, final MediaPlayer.OnPreparedListener preListener, MediaPlayer.OnCompletionListener completionListener) {
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置类型
        try {
            mMediaPlayer.setDataSource(dataSource.getAbsolutePath());
            // Preparation runs in the background. Playback starts only in onPrepared below, which
            // starts the player and then passes it to the caller's listener.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    if (preListener != null) {
                        preListener.onPrepared(mp);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e) {
            // If the source cannot be set, the error is only printed and no sound plays.
            e.printStackTrace();
        }
    }

    /**
     * Streams the given path or URL directly and writes nothing to the cache, unlike play(String,
     * ...).
     */
    public void playOnline(String dataSource, final MediaPlayer.OnPreparedListener preListener, MediaPlayer.OnCompletionListener completionListener) {
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置类型
        try {
            mMediaPlayer.setDataSource(dataSource);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    if (preListener != null) {
                        preListener.onPrepared(mp);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在播放中
     *
     * @return
     */
    public boolean isPlaying() {
        // False when no player exists, for example before the first play or after stopPlay.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 中止多媒体的播放
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed, such
                // as when no data source was set. Catching it lets reset and release still free
                // the player.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
