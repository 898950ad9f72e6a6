/*
 * Runs a media browser service that owns a MediaSessionCompat and keeps its playback state, audio
 * focus, notification and started or foreground status in step with the app's player. Player state
 * arrives from MediaPlayBackManager through notifyMediaPlaybackState and notifyUpdatePlayData,
 * while media buttons and audio focus changes go back to it as notifyPlayState requests. A
 * MediaControllerCompat bound to the service's own session sees each state or metadata change and
 * rebuilds the notification in updateNotification, which promotes the service to the foreground
 * while playing or buffering. mIsForegroundService, set and cleared through ServiceManager,
 * records whether the service has been started; stop, task removal and a STATE_NONE update end it
 * with stopSelf.
 */
package com.quavivik.ralnotor.content.mediasession;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackManager;
import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackState;
import com.quavivik.ralnotor.content.mediasession.notify.NotificationBuilder;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayBackObserver;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaServicePlaybackObserver;
import com.quavivik.ralnotor.content.ui.content.ContentActivity;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The service behind the media session.  This service contains the
 * following interactions:
 * 1. MediaSessionService < -- > MediaSession
 * 2. MediaSessionService < -- > MediaBrowserCompat (the client of this service; usually an activity)
 * 3. MediaSessionService < -- > MediaControllerCompat
 * 4. MediaSessionService < -- > BroadcastReceiver
 */
public class MediaSessionService extends MediaBrowserServiceCompat implements MediaPlayBackObserver, MediaServicePlaybackObserver {

    private static final String LOG_TAG = "MediaSessionService";
    /**
     * Root handed to clients that allowBrowsing accepts; onLoadChildren answers it with an empty
     * list.
     */
    private static final String MY_MEDIA_ROOT_ID = "media_root_id";
    /**
     * Root for refused clients; onLoadChildren answers it with a null result.
     */
    private static final String MY_EMPTY_MEDIA_ROOT_ID = "empty_root_id";

    private MediaSessionCompat mMediaSession;
    private NotificationBuilder notificationBuilder;
    private NotificationManagerCompat notificationManager;
    /**
     * Controller on this service's own session, so its callbacks observe every state and metadata
     * change the service sets.
     */
    private MediaControllerCompat controllerCompat;
    /**
     * A foreground service requires a permanently visible notification
     * ...so we'll use the PlaybackStateCompat's state to determine the presence
     * of the Notification.
     */
    private boolean mIsForegroundService;
    private ServiceManager mServiceManager;
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final MediaControllerCallback mControllerCallback = new MediaControllerCallback();

    @Override
    public void onCreate() {
        super.onCreate();

        mMediaSession = new MediaSessionCompat(this, LOG_TAG);
        MediaSessionCompat.Callback mySessionCallback = new MySessionCallback();
        // Session callbacks are posted to the main looper, so they run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mMediaSession.setCallback(mySessionCallback, handler);

        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        // Enables the MediaButtonReceiver component at runtime so media button broadcasts can
        // reach it; DONT_KILL_APP avoids killing the app for the change.
        getPackageManager().setComponentEnabledSetting(mediaButtonReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);

        PendingIntent buttonReceiverPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        mMediaSession.setMediaButtonReceiver(buttonReceiverPendingIntent);

        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The initial state advertises a fixed set of actions before any player state is known;
        // every later state replaces it with the set from getAvailableActions.
        PlaybackStateCompat stateBuilder = new PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE).build();

        mMediaSession.setPlaybackState(stateBuilder);
        Intent sessionIntent = new Intent(this, ContentActivity.class);
        PendingIntent sessionActivityPendingIntent = PendingIntent.getActivity(this, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE);
        mMediaSession.setSessionActivity(sessionActivityPendingIntent);
        // Browser clients connect through this token, so it is set here in onCreate, before any
        // client can bind.
        setSessionToken(mMediaSession.getSessionToken());
        mMediaSession.setActive(true);
        mServiceManager = new ServiceManager();
        mAudioFocusHelper = new AudioFocusHelper(this);
        notificationBuilder = new NotificationBuilder(this);
        notificationManager = NotificationManagerCompat.from(this);
        // Created from the session token; its callback drives updateNotification.
        controllerCompat = new MediaControllerCompat(this, mMediaSession.getSessionToken());
        controllerCompat.registerCallback(mControllerCallback);
        // Both observers are unregistered in onDestroy, and the two calls have to stay paired with
        // these.
        MediaPlayBackManager.getInstance().registerPlayDataObserver(this);
        MediaPlayBackManager.getInstance().registerMediaPlayStateObserver(this);
        LogUtils.d("MediaSession", "onCreate || sessionToken :: " + mMediaSession.getSessionToken());

        try {
            // If Foreground.get() throws IllegalStateException, the listener is not added, and app
            // foreground or background changes no longer cancel or rebuild the notification.
            Foreground.get().addListener(foregroundListener);
        } catch (IllegalStateException e) {
            LogUtils.e("MediaSession", e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Routes ACTION_MEDIA_BUTTON intents to the session callback; other start intents, such as
        // the plain ones sent by ServiceManager and updateNotification, are ignored by
        // handleIntent.
        MediaButtonReceiver.handleIntent(mMediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // allowBrowsing always returns true, so every client gets the media root.
        if (allowBrowsing(clientPackageName, clientUid)) {
            return new BrowserRoot(MY_MEDIA_ROOT_ID, null);
        } else {
            return new BrowserRoot(MY_EMPTY_MEDIA_ROOT_ID, null);
        }
    }

    @Override
    public void onLoadChildren(String parentMediaId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        LogUtils.d("MediaSession", "onLoadChildren || parentMediaId :: " + parentMediaId);
        if (TextUtils.equals(MY_EMPTY_MEDIA_ROOT_ID, parentMediaId)) {
            result.sendResult(null);
        } else {
            final ArrayList<MediaBrowserCompat.MediaItem> customList = new ArrayList<>();
            // The branch is empty, so the media root and any other id all receive an empty list.
            if (MY_MEDIA_ROOT_ID.equals(parentMediaId)) {
            }
            result.sendResult(customList);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service.
        stopSelf();
    }

    @Override
    public void notifyUpdatePlayData(MediaMetadataCompat metadata) {
        try {
            // Null metadata is ignored and the previous metadata stays; non-null metadata reaches
            // MediaControllerCallback.onMetadataChanged and so refreshes the notification.
            if(mMediaSession != null && metadata != null){
                mMediaSession.setMetadata(metadata);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyMediaPlaybackState(int playbackState) {
        if (mMediaSession != null) {
            // The helpers act first, then the incoming state is always published. For
            // STATE_PLAYING with focus refused, mediaSessionPlay does nothing, yet the session
            // still shows PLAYING; for STATE_BUFFERING or any other code no helper runs and only
            // the state is published.
            switch (playbackState) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mediaSessionPlay();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mediaSessionPause();
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_ERROR:
                    mediaSessionStop();
                    break;
            }
            mMediaSession.setPlaybackState(getMediaSessionPlaybackState(playbackState));
        }else{
            LogUtils.d("MediaSession","mMediaSession is null");
        }

    }

    private void mediaSessionPlay() {
        // Only a granted focus request activates the session and moves the service to started; on
        // refusal neither changes here.
        if (mAudioFocusHelper.requestAudioFocus()) {
            if (mMediaSession != null) {
                mMediaSession.setActive(true);
                mMediaSession.setPlaybackState(getMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING));
            }
            mServiceManager.moveServiceToStartedState();
            LogUtils.d("MediaSession", "MySessionCallback onPlay");
        }
    }

    private void mediaSessionPause() {
        // Pause keeps audio focus and the started state; the notification is updated by the
        // controller callback.
        if (mMediaSession != null) {
            mMediaSession.setPlaybackState(getMediaSessionPlaybackState(PlaybackStateCompat.STATE_PAUSED));
            LogUtils.d("MediaSession", "MySessionCallback onPause");
        }
    }

    private void mediaSessionStop() {
        // Order matters: focus is released, the session is deactivated, the service leaves the
        // foreground keeping its notification, the notification is then cancelled, and the service
        // stops itself.
        mAudioFocusHelper.abandonAudioFocus();
        if (mMediaSession != null) {
            mMediaSession.setPlaybackState(getMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED));
            mMediaSession.setActive(false);
        }
        mServiceManager.moveServiceOutOfStartedState();
        // 45881 is the one notification id shared by notify, cancel and startForeground throughout
        // this class.
        notificationManager.cancel(45881);
        stopSelf();
        LogUtils.d("MediaSession", "MySessionCallback onStop");
    }

    private PlaybackStateCompat getMediaSessionPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
        playbackState.setActions(getAvailableActions(state));
        // Position 0 and speed 1 are always reported, with the current elapsed realtime as the
        // update time, so the session does not track the playback position.
        playbackState.setState(state, 0, 1, SystemClock.elapsedRealtime());
        return playbackState.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("MediaSession", "MediaSessionService onDestroy --> ");
        // Service is being killed, so make sure we release our resources
        if (controllerCompat != null) {
            // The controller callback is unregistered before the session it observes is released.
            controllerCompat.unregisterCallback(mControllerCallback);
        }
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonAudioFocus();
        }
        if (mMediaSession != null) {
            mMediaSession.release();
        }
        MediaPlayBackManager.getInstance().unregisterPlayDataObserver(this);
        MediaPlayBackManager.getInstance().unregisterMediaPlayStateObserver(this);
        try {
            Foreground.get().removeListener(foregroundListener);
        } catch (IllegalStateException e) {
            LogUtils.e("MediaSession", e.getMessage());
        }
    }

    /**
     * Reflect the state changes in our UI.
     */
    private void updateNotification(PlaybackStateCompat state) {
        int updatedState = state.getState();
        LogUtils.d("MediaSession", "updateNotification --> updatedState = " + updatedState);
        Notification notification = null;
        // A notification is built only when the session has metadata and the state is not
        // STATE_NONE; otherwise it stays null.
        if (controllerCompat.getMetadata() != null && updatedState != PlaybackStateCompat.STATE_NONE) {
            notification = notificationBuilder.buildNotification(mMediaSession.getSessionToken());
        }

        switch (updatedState) {
            case PlaybackStateCompat.STATE_BUFFERING:
            // Playing or buffering with a notification posts it and promotes the service. Below
            // API 31 this always happens; from API 31 it is skipped while the app is in the
            // background, where the platform refuses foreground service starts.
            case PlaybackStateCompat.STATE_PLAYING: {
                if (notification != null) {
                    notificationManager.notify(45881, notification);
                    if (Build.VERSION.SDK_INT < 31) {
                        ContextCompat.startForegroundService(
                                getApplicationContext(),
                                new Intent(getApplicationContext(), MediaSessionService.class));
                        // startForeground has to follow startForegroundService; both use the
                        // shared id, so the posted notification becomes the foreground one.
                        startForeground(45881, notification);
                    } else {
                        if (!Foreground.get().isApplicationInBackground()) {
                            ContextCompat.startForegroundService(
                                    getApplicationContext(),
                                    new Intent(getApplicationContext(), MediaSessionService.class));
                            startForeground(45881, notification);
                        }
                    }
                }
                break;
            }
            default:
                // Only a started service is demoted: it leaves the foreground and clears
                // mIsForegroundService, so later non-playing states skip this branch until
                // mediaSessionPlay runs again. With a notification, it is kept while the app is in
                // the background and cancelled in the foreground; without one, the foreground
                // notification is removed. Example: a STATE_NONE update builds no notification, so
                // stopForeground(true) runs and then the service stops.
                if (mIsForegroundService) {
                    mServiceManager.moveServiceOutOfStartedState();
                    if (notification != null) {
                        if (Foreground.get().isApplicationInBackground()) {
                            notificationManager.notify(45881, notification);
                        } else {
                            notificationManager.cancel(45881);
                        }
                    } else {
                        stopForeground(true);
                    }
                    if (updatedState == PlaybackStateCompat.STATE_NONE) {
                        stopSelf();
                    }
                }
        }
    }

    /**
     * Allows all clients (not just ours) to have full access to browse and retrieve the root of the
     * MediaBrowserServiceCompat.
     */
    private boolean allowBrowsing(String clientPackageName, int clientUid) {
        // The package name and uid are not consulted.
        return true;
    }

    private long getAvailableActions(int playbackState) {
        // Every state gets play from media id, play from search and skip next or previous.
        // Example: STATE_PAUSED adds PLAY and STOP; STATE_BUFFERING falls to the default and adds
        // PLAY_PAUSE, PLAY, PAUSE and STOP.
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        switch (playbackState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions |= PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions |= PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions |= PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP;
                break;
            default:
                actions |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP;
                break;
        }
        return actions;
    }

    private final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
        private final AudioManager mAudioManager;
        private Context mApplicationContext;
        /**
         * Set only on a transient loss while the session shows PLAYING, and cleared on gain and on
         * permanent loss, so a gain resumes only playback that a transient loss interrupted.
         */
        private boolean mPlayOnAudioFocus = false;

        AudioFocusHelper(Context context) {
            mApplicationContext = context.getApplicationContext();
            mAudioManager = (AudioManager) mApplicationContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        private boolean requestAudioFocus() {
            final int result = mAudioManager.requestAudioFocus(
                    this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Any result other than granted, including a failed request, counts as refused.
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        private void abandonAudioFocus() {
            mAudioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playing
                    if (mPlayOnAudioFocus) {
                        MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PLAY);
                    }
                    mPlayOnAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Service lost audio focus, pause playing.
                    mAudioManager.abandonAudioFocus(this);
                    // Focus was abandoned, so a later play has to request it again through
                    // mediaSessionPlay.
                    mPlayOnAudioFocus = false;
                    MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PAUSE);
                    break;
                // On a transient loss focus is kept, so the GAIN case resumes playback later if it
                // was playing.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    PlaybackStateCompat current = controllerCompat != null ? controllerCompat.getPlaybackState() : null;
                    // Reads this service's own session state through the controller; a missing
                    // controller or state counts as not playing.
                    mPlayOnAudioFocus = current != null && current.getState() == PlaybackStateCompat.STATE_PLAYING;
                    MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PAUSE);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking takes no action, so playback is left as it is.
                    break;
            }
        }
    }

    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            LogUtils.d("MediaSession", "onMetadataChanged --> ");
            // A metadata change refreshes the notification with the current state, and is skipped
            // when the session has no state yet.
            PlaybackStateCompat playbackState = controllerCompat.getPlaybackState();
            if (playbackState != null) {
                updateNotification(playbackState);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            LogUtils.d("MediaSession", "onPlaybackStateChanged --> ");
            updateNotification(state);
        }
    }

    private class ServiceManager {

        /**
         * Starting itself with startService keeps the service alive as a started service, not only
         * while clients are bound. The flag is set only if the start succeeded, so after a
         * failure, caught as any Throwable, the next play tries again.
         */
        private void moveServiceToStartedState() {
            if (!mIsForegroundService) {
                try {
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, MediaSessionService.class);
                    startService(intent);
                    mIsForegroundService = true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        private void moveServiceOutOfStartedState() {
            // Leaves the foreground but keeps the notification and does not stop the service;
            // callers that want either gone cancel the notification or call stopSelf themselves.
            stopForeground(false);
            mIsForegroundService = false;
        }
    }

    private class MySessionCallback extends MediaSessionCompat.Callback {
        /**
         * Transport controls from any controller run the same helpers that player state changes
         * use, but they do not notify MediaPlayBackManager.
         */
        @Override
        public void onPlay() {
            super.onPlay();
            mediaSessionPlay();
        }

        @Override
        public void onPause() {
            super.onPause();
            mediaSessionPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mediaSessionStop();
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // super is not called, so key events are handled only here and are never mapped to
            // onPlay or onPause by the default handling.
            LogUtils.d("MediaSession", "MySessionCallback onMediaButtonEvent --> ");
            /*
             * OCSPlayer对象没有创建，所以无法播放
             * */
            if (OCSPlayerManager.getInstance().getPlayer() == null) {
                // Without a player, the service leaves the started state, stops itself and reports
                // the event as unhandled.
                mServiceManager.moveServiceOutOfStartedState();
                stopSelf();
                return false;
            }
            if (mediaButtonEvent != null && Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                final Bundle bundle = mediaButtonEvent.getExtras();
                if (bundle != null && bundle.get(Intent.EXTRA_KEY_EVENT) != null
                        && bundle.get(Intent.EXTRA_KEY_EVENT) instanceof KeyEvent) {
                    KeyEvent event = (KeyEvent) bundle.get(Intent.EXTRA_KEY_EVENT);
                    // Only the key release acts, so one press, which sends a down and an up event,
                    // triggers one action.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        LogUtils.d("MediaSession", "MySessionCallback onMediaButtonEvent :: " + bundle.get(Intent.EXTRA_KEY_EVENT));
                        int key = event.getKeyCode();
                        switch (key) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // A play/pause press within FastClickLimitUtil's window is dropped
                                // and reported as unhandled.
                                if (FastClickLimitUtil.isFastClick()) {
                                    return false;
                                }
                                // The toggle follows the player's isPlaying, not the session's
                                // state.
                                if (OCSPlayerManager.getInstance().getPlayer().isPlaying()) {
                                    MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PAUSE);
                                } else {
                                    MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PLAY);
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PLAY);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PAUSE);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                // Calls this callback's onStop, which stops the service through
                                // mediaSessionStop without notifying MediaPlayBackManager.
                                onStop();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_PREVIOUS);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                MediaPlayBackManager.getInstance().notifyPlayState(MediaPlayBackState.MEDIA_PLAY_BACK_STATE_NEXT);
                                break;
                        }
                    }
                }
            }
            // Any other event, including unlisted keys and key-down events, is still reported as
            // handled.
            return true;
        }


    }

    /**
     * Created with the service, before onCreate adds it as a listener; onDestroy removes it.
     */
    private Foreground.Listener foregroundListener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {
            // Coming to the foreground removes the notification whatever the playback state.
            notificationManager.cancel(45881);
        }

        @Override
        public void onBecameBackground() {
            LogUtils.d("MediaSession", "onBecameBackground --> ");
            // Going to the background rebuilds the notification from the current state, which in
            // updateNotification can post it again.
            if(controllerCompat != null && controllerCompat.getPlaybackState() != null){
                updateNotification(controllerCompat.getPlaybackState());
            }
        }
    };

}
