/*
 * Controls the group media engine. It starts up from a MediaConfig and an Android Context, enters
 * and leaves a channel by MediaInfo.MediaAddress, and handles preview, local and remote muting,
 * role and stream switching, and event listeners. Init, enter, exit, preview and local start or
 * stop calls return a boolean, while the mute and camera controls return nothing. Media info is
 * fetched through a callback or built from JSON.
 */
package com.quavivik.ralnotor.business.logic;

import android.content.Context;

import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;

public interface TGroupMediaProxy {

    public void switchCamera();

    public void muteLocalVideo(boolean mute);

    public void muteLocalAudio(boolean mute);

    public void muteAllAudio(boolean mute);

    public int getMediaVersion();

    public void muteAllRemoteVideo(boolean mute);

    public void muteRemoteAudio(boolean mute);

    public void muteMicroPhone(boolean mute);

    public void muteLocalAudio();

    public void setDeviceOrientationMode(int deviceOrientationMode);

    public void registerMediaEvent(MediaEvenListener eventHandler);

    public void unRegisterMediaEvent(MediaEvenListener eventHandler);

    public void requestMediaInfo(int retryCount, ProxyCallBack<MediaInfo> resposeMediaInfoProxyCallBack);

    public boolean initMediaService(MediaConfig config,Context context);

    public boolean enterMediaService(MediaInfo.MediaAddress info);

    public boolean isAliEngine();

    public boolean exitMediaService();

    public boolean startPreview();

    public boolean stopPreview();

    public void shutdown();

    public boolean configVideo(int width, int height, int frameRate, int bitrate);

    public boolean startLocalAudio(ChangeRoleListener listener);

    /**
     * Each stop variant takes an extra int mType that its matching start variant lacks.
     */
    public boolean stopLocalAudio(ChangeRoleListener listener, int mType);

    public boolean startLocalVideo(ChangeRoleListener listener);

    public boolean stopLocalVideo(ChangeRoleListener listener, int mType);

    public boolean startLocalVideoAndAudio(ChangeRoleListener listener);

    public boolean stopLocalVideoAndAudio(ChangeRoleListener listener, int mType);

    public boolean switchRemoteStreamTypeNormal(int mUserId);

    public boolean switchRemoteStreamTypeSmall(int mUserId);

    public boolean switchAgoraMode(int currentEngineType, int channelProfile);

    public void releaseService();

    public void requestSpeakList(int requestCount);

    public void switchRole(boolean isStudent);

    public void setMediaReceive(int sourceType, boolean isReceive, ProxyCallBack<Boolean> callBack);

    public boolean switchChannel(int currentEngineType, long prepareTime, int switchType);

    /**
     * Builds a MediaInfo synchronously from a JSON string, unlike requestMediaInfo, which delivers
     * one through a callback with a retry count.
     */
    public MediaInfo initMediaInfo(String jsonData);
}
