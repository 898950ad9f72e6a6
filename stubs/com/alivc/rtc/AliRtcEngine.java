// Stand-in for the Aliyun RTC SDK (com.alivc.rtc, org.webrtc.sdk), which no registry serves: a
// real-time audio and video engine. Only the members that the project calls.
package com.alivc.rtc;

import android.content.Context;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An engine without the vendor's servers or media. Settings are accepted (0), and a channel holds
 * only the local user: joining, leaving, publishing and role changes succeed and are reported to
 * the listener on the engine's own event thread, as the vendor's engine does. No audio or video
 * flows and no remote user ever joins.
 */
public class AliRtcEngine {

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRTCSDK_Channel_Profile { AliRTCSDK_Communication, AliRTCSDK_Interactive_live }

    public enum AliRTCSDK_Client_Role { AliRTCSDK_Interactive, AliRTCSDK_live }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip }

    public enum AliRtcRenderMirrorMode { AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable }

    public enum AliRtcOrientationMode { AliRtcOrientationModePortrait, AliRtcOrientationModeLandscapeLeft, AliRtcOrientationModeLandscapeRight, AliRtcOrientationModeAuto }

    public enum AliRtcVideoProfile {
        AliRTCSDK_Video_Profile_180_240P_15, AliRTCSDK_Video_Profile_240_320P_15, AliRTCSDK_Video_Profile_480_640P_15,
        AliRTCSDK_Video_Profile_720_960P_15, AliRTCSDK_Video_Profile_720_960P_30
    }

    public enum AliRtcNetworkQuality {
        AlivcRtcNetworkQualityExcellent, AlivcRtcNetworkQualityGood, AlivcRtcNetworkQualityPoor,
        AlivcRtcNetworkQualityBad, AlivcRtcNetworkQualityVeryBad, AlivcRtcNetworkQualityDisconnect, AlivcRtcNetworkQualityUnknow;

        public int getValue() {
            return ordinal();
        }
    }

    public static class AliVideoCanvas {

        public SophonSurfaceView view;

        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;

        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    public static class AliRtcAudioVolume {

        public String mUserId;

        /** 0..255 */
        public int mVolume;
    }

    public interface AliRtcAudioVolumeObserver {
        void onAudioVolume(List<AliRtcAudioVolume> volumes, int totalVolume);
    }

    private static AliRtcEngine sInstance;

    private final ExecutorService mEvents = Executors.newSingleThreadExecutor();

    private AliRtcEngineEventListener mListener;

    private AliRTCSDK_Client_Role mRole = AliRTCSDK_Client_Role.AliRTCSDK_live;

    private boolean mInChannel;

    private boolean mAudioPublish;

    private boolean mCameraPublish;

    private boolean mScreenPublish;

    private AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine();
        }
        return sInstance;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void destroy() {
        synchronized (AliRtcEngine.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mEvents.shutdown();
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        mListener = listener;
    }

    /**
     * Its events are about remote users, and none ever joins here.
     */
    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
    }

    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
    }

    public void unRegisterAudioVolumeObserver() {
    }

    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        mInChannel = true;
        post(() -> mListener.onJoinChannelResult(0));
        return 0;
    }

    public int leaveChannel() {
        if (mInChannel) {
            mInChannel = false;
            post(() -> mListener.onLeaveChannelResult(0));
        }
        return 0;
    }

    public AliRTCSDK_Client_Role getCurrentClientRole() {
        return mRole;
    }

    public int setClientRole(AliRTCSDK_Client_Role role) {
        final AliRTCSDK_Client_Role old = mRole;
        mRole = role;
        if (old != role) {
            post(() -> mListener.onUpdateRoleNotify(old, role));
        }
        return 0;
    }

    public int configLocalAudioPublish(boolean enable) {
        mAudioPublish = enable;
        return 0;
    }

    public int configLocalCameraPublish(boolean enable) {
        mCameraPublish = enable;
        return 0;
    }

    public int configLocalScreenPublish(boolean enable) {
        mScreenPublish = enable;
        return 0;
    }

    public boolean isLocalAudioPublishEnabled() {
        return mAudioPublish;
    }

    public boolean isLocalCameraPublishEnabled() {
        return mCameraPublish;
    }

    /**
     * Publishes the local tracks that are configured; with none, what was published is withdrawn.
     */
    public int publish() {
        if (mAudioPublish || mCameraPublish || mScreenPublish) {
            post(() -> mListener.onPublishResult(0, "local"));
        } else {
            post(() -> mListener.onUnpublishResult(0));
        }
        return 0;
    }

    public int subscribe(String uid) {
        return 0;
    }

    public int configLocalSimulcast(boolean enable, AliRtcVideoTrack track) {
        return 0;
    }

    public int setChannelProfile(AliRTCSDK_Channel_Profile profile) {
        return 0;
    }

    public int setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        return 0;
    }

    public int muteLocalMic(boolean mute) {
        return 0;
    }

    public int muteRemoteAudioPlaying(String uid, boolean mute) {
        return 0;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) {
        return 0;
    }

    public int muteAllRemoteVideoRendering(boolean mute) {
        return 0;
    }

    public int configRemoteCameraTrack(String uid, boolean master, boolean enable) {
        return 0;
    }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        return 0;
    }

    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        return 0;
    }

    public int setPreCameraType(int cameraType) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setDeviceOrientationMode(AliRtcOrientationMode mode) {
        return 0;
    }

    public int setVideoSwapWidthAndHeight(boolean swap, AliRtcVideoTrack track) {
        return 0;
    }

    public int setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) {
        return 0;
    }

    private void post(Runnable event) {
        if (mListener != null && !mEvents.isShutdown()) {
            mEvents.execute(event);
        }
    }
}
