package com.quavivik.medialibrary;

import java.util.List;

/** A media listener for tests that ignores every event; tests override the ones they watch. */
public class QuietMediaListener implements MediaEvenListener {
    @Override public void onError(int error) { }
    @Override public void onRejoinChannelSuccess(String channel, int uid, int status) { }
    @Override public void onEnterChannel(String channel, int uid, int status) { }
    @Override public void onWarn(int warn) { }
    @Override public void onConnectionLost() { }
    @Override public void onUserJoined(int uid, int elapsed) { }
    @Override public void onUserOffline(int uid, int reason) { }
    @Override public void onConnectionInterrupted() { }
    @Override public void onVideoStatistics(int uid, float fps, float kbitrate, long lwdt) { }
    @Override public void onFirstLocalVideoFrame(Object surfaceView) { }
    @Override public void onFirstRemoteVideoFrame(Object surfaceView) { }
    @Override public void onLogEvent(int level, String message) { }
    @Override public void onNetworkQuality(int uid, int txQuality, int rxQuality) { }
    @Override public void onLastmileQuality(int quality) { }
    @Override public void onAudioVolume(List<Volume> volume, int totalVoluem) { }
    @Override public void onUserAudioStreamChange(int uid, StreamState state) { }
    @Override public void onUserVideoStreamChange(int uid, StreamState state) { }
    @Override public void onRelease() { }
}
