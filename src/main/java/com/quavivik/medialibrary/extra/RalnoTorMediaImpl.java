package com.quavivik.medialibrary.extra;

import android.content.Context;
import android.view.View;

import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.mediaImpl.agora.AgoraMediaImpl;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliyunMediaImpl;
import com.quavivik.medialibrary.mediaImpl.cc.CCMediaImpl;
import com.quavivik.medialibrary.mediaImpl.cloudrtc.CloudRtcMediaImpl;

import java.util.Map;

/**
 * The program's media engine: the vendor engine that config.version names (the program's own CC
 * engine, Agora, CloudRtc or Aliyun RTC), with every call handed to it.
 */
public class RalnoTorMediaImpl implements IMedia {

    private final IMedia mMedia;

    public RalnoTorMediaImpl(MediaConfig config) {
        switch (config.version) {
            case MediaConfig.VERSION_AORA:
                mMedia = new AgoraMediaImpl(config.vendorKey);
                break;
            case MediaConfig.VERSION_CLOUD_RTC:
                mMedia = new CloudRtcMediaImpl();
                break;
            case MediaConfig.VERSION_ALIYUN_RTC:
                mMedia = new AliyunMediaImpl();
                break;
            default:
                mMedia = new CCMediaImpl();
                break;
        }
    }

    /**
     * Releases the vendor engine; this object keeps handing calls to it.
     */
    public void shutDown() {
        mMedia.release();
    }

    @Override
    public boolean init(MediaConfig appInfo, Context context) {
        return mMedia.init(appInfo, context);
    }

    @Override
    public void release() {
        mMedia.release();
    }

    @Override
    public void setEventListener(MediaEvenListener mediaEvenListener) {
        mMedia.setEventListener(mediaEvenListener);
    }

    @Override
    public boolean enterChannel(String token, String roomName, int uid) {
        return mMedia.enterChannel(token, roomName, uid);
    }

    @Override
    public boolean enterChannel(String token, String roomName, int uid, int role) {
        return mMedia.enterChannel(token, roomName, uid, role);
    }

    @Override
    public boolean enterChannel(AliMediaAuthInfo mediaAuthInfo) {
        return mMedia.enterChannel(mediaAuthInfo);
    }

    @Override
    public boolean leaveChannel() {
        return mMedia.leaveChannel();
    }

    @Override
    public boolean configMedia(Map<String, Object> configs) {
        return mMedia.configMedia(configs);
    }

    @Override
    public boolean enableVideo(boolean enable) {
        return mMedia.enableVideo(enable);
    }

    @Override
    public boolean muteLocalAudioStream(boolean mute) {
        return mMedia.muteLocalAudioStream(mute);
    }

    @Override
    public boolean muteMicroPhone(boolean mute) {
        return mMedia.muteMicroPhone(mute);
    }

    @Override
    public boolean muteRemoteAudioStream(int uid, boolean mute) {
        return mMedia.muteRemoteAudioStream(uid, mute);
    }

    @Override
    public boolean muteLocalVideoStream(boolean mute, int streamType) {
        return mMedia.muteLocalVideoStream(mute, streamType);
    }

    @Override
    public boolean muteRemoteVideoStream(int uid, boolean mute, int streamType) {
        return mMedia.muteRemoteVideoStream(uid, mute, streamType);
    }

    @Override
    public boolean switchRemoteStreamTypeSmall(int uid) {
        return mMedia.switchRemoteStreamTypeSmall(uid);
    }

    @Override
    public boolean switchRemoteStreamTypeNormal(int uid) {
        return mMedia.switchRemoteStreamTypeNormal(uid);
    }

    @Override
    public boolean startPreview() {
        return mMedia.startPreview();
    }

    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener listener) {
        return mMedia.startLocalVideoAndAudio(listener);
    }

    @Override
    public boolean startLocalVideo(ChangeRoleListener listener) {
        return mMedia.startLocalVideo(listener);
    }

    @Override
    public boolean startLocalAudio(ChangeRoleListener listener) {
        return mMedia.startLocalAudio(listener);
    }

    @Override
    public boolean stopLocalVideo(ChangeRoleListener listener, int leaveRoleType) {
        return mMedia.stopLocalVideo(listener, leaveRoleType);
    }

    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener listener, int leaveRoleType) {
        return mMedia.stopLocalVideoAndAudio(listener, leaveRoleType);
    }

    @Override
    public boolean stopLocalAudio(ChangeRoleListener listener, int leaveRoleType) {
        return mMedia.stopLocalAudio(listener, leaveRoleType);
    }

    @Override
    public boolean stopPreview() {
        return mMedia.stopPreview();
    }

    @Override
    public boolean switchCamera() {
        return mMedia.switchCamera();
    }

    @Override
    public void setDeviceOrientationMode(int mode) {
        mMedia.setDeviceOrientationMode(mode);
    }

    @Override
    public View createRenderView(Context context) {
        return mMedia.createRenderView(context);
    }

    @Override
    public boolean bindRenderView(View view, int uid, int streamType) {
        return mMedia.bindRenderView(view, uid, streamType);
    }

    @Override
    public boolean unbindRenderView(int uid, int streamType) {
        return mMedia.unbindRenderView(uid, streamType);
    }

    @Override
    public String getVersion() {
        return mMedia.getVersion();
    }

    @Override
    public int getAudioIndication(int interval) {
        return mMedia.getAudioIndication(interval);
    }

    @Override
    public boolean switchAgoraMode(int fromMode, int toMode) {
        return mMedia.switchAgoraMode(fromMode, toMode);
    }

    @Override
    public boolean changeRole(int role) {
        return mMedia.changeRole(role);
    }
}
