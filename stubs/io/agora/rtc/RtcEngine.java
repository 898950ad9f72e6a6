// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which no registry serves: a real-time audio and
// video engine. Only the members that the project calls.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * An engine without the vendor's servers or media: settings are accepted (0), and a channel holds
 * only the local user, so joining and leaving succeed at once and report so to the handler, on the
 * engine's own event thread as the vendor's engine does. No audio or video flows and no remote
 * user ever joins.
 */
public class RtcEngine {

    private static RtcEngine sEngine;

    private final IRtcEngineEventHandler mHandler;

    private final ExecutorService mEvents = Executors.newSingleThreadExecutor();

    private String mChannel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        destroy();
        sEngine = new RtcEngine(config.mEventHandler);
        return sEngine;
    }

    public static synchronized void destroy() {
        if (sEngine != null) {
            sEngine.mEvents.shutdown();
            sEngine = null;
        }
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channel, String optionalInfo, int uid) {
        if (channel == null || channel.isEmpty()) {
            return -2;
        }
        mChannel = channel;
        if (mHandler != null) {
            mEvents.execute(() -> mHandler.onJoinChannelSuccess(channel, uid, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (mChannel != null) {
            mChannel = null;
            if (mHandler != null) {
                mEvents.execute(() -> mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            }
        }
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableDeepLearningDenoise(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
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

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }
}
