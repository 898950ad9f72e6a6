package com.quavivik.hjplayer.sdk.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Keeps one player going while no screen shows it (background play): HJVideoView hands its
 * player over in enterBackgroundEx(), the screens that end the background play set it to null.
 * While it holds a player the service runs, so the process keeps a started service.
 */
public class MediaPlayerService extends Service {

    private static IMediaPlayer sMediaPlayer;
    private static Context sAppContext;

    public static Intent newIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    public static void intentToStart(Context context) {
        sAppContext = context.getApplicationContext();
        context.startService(newIntent(context));
    }

    public static void intentToStop(Context context) {
        context.stopService(newIntent(context));
    }

    /**
     * Takes over a player; the one held before, if another, is stopped and released. null ends
     * the background play and stops the service.
     */
    public static synchronized void setMediaPlayer(IMediaPlayer player) {
        if (sMediaPlayer != null && sMediaPlayer != player) {
            try {
                if (sMediaPlayer.isPlaying()) {
                    sMediaPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
                // a player in a bad state is released all the same
            }
            sMediaPlayer.release();
        }
        sMediaPlayer = player;
        if (player == null && sAppContext != null) {
            intentToStop(sAppContext);
        }
    }

    public static synchronized IMediaPlayer getMediaPlayer() {
        return sMediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
