package com.quavivik.medialibrary.mediaImpl.agora;

import android.util.Log;

import com.quavivik.medialibrary.MediaEvenListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the Agora engine's events to the media listener, which AgoraMediaImpl may replace at any
 * time; with no listener they are only logged (when debug is on). onLogEvent levels: 1 events,
 * 2 warnings, 3 errors.
 */
public class MessageHandler extends IRtcEngineEventHandler {

    private static final String TAG = "c.h.medialibrary.Agora";

    MediaEvenListener listener;

    private final boolean debug;

    public MessageHandler(MediaEvenListener listener, boolean debug) {
        this.listener = listener;
        this.debug = debug;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        log(1, "onJoinChannelSuccess channel:" + channel + " uid:" + uid + " elapsed:" + elapsed);
        if (listener != null) {
            listener.onEnterChannel(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        log(1, "onRejoinChannelSuccess channel:" + channel + " uid:" + uid + " elapsed:" + elapsed);
        if (listener != null) {
            listener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        log(1, "onLeaveChannel duration:" + stats.totalDuration);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        log(1, "onUserJoined uid:" + uid);
        if (listener != null) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        log(1, "onUserOffline uid:" + uid + " reason:" + reason);
        if (listener != null) {
            listener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onWarning(int warn) {
        log(2, "onWarning:" + warn);
        if (listener != null) {
            listener.onWarn(warn);
        }
    }

    @Override
    public void onError(int err) {
        log(3, "onError:" + err);
        if (listener != null) {
            listener.onError(err);
        }
    }

    @Override
    public void onConnectionLost() {
        log(1, "onConnectionLost");
        if (listener != null) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (listener != null) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        if (listener != null) {
            listener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (listener != null) {
            List<MediaEvenListener.Volume> volumes = new ArrayList<>();
            for (AudioVolumeInfo speaker : speakers) {
                volumes.add(new MediaEvenListener.Volume(speaker.uid, speaker.volume));
            }
            listener.onAudioVolume(volumes, totalVolume);
        }
    }

    private void log(int level, String event) {
        if (debug) {
            Log.d(TAG, event);
        }
        if (listener != null) {
            listener.onLogEvent(level, event);
        }
    }
}
