// Stand-in for the cloud RTC engine (com.quavivik.ralnotor.cloudrtc.CloudRtcService), a real-time
// audio and video service whose engine and servers are not in the project and that no registry
// serves. Only the members that the project (medialibrary's CloudRtcMediaImpl) calls.
package com.quavivik.ralnotor.cloudrtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.quavivik.ralnotor.cloudrtc.video.VideoCanvas;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An engine without the service's servers or media: settings are accepted (0), and a channel
 * holds only the local user, so entering and leaving succeed at once and report so to the handler
 * on the engine's own event thread. No audio or video flows and no remote user ever joins.
 */
public class CloudRtcService {

    private static CloudRtcService sService;

    private final CloudRtcHandler mHandler;

    private final ExecutorService mEvents = Executors.newSingleThreadExecutor();

    private String mChannel;

    private long mJoinedAt;

    private CloudRtcService(CloudRtcHandler handler) {
        mHandler = handler;
    }

    public static synchronized CloudRtcService create(Context context, String vendorKey, boolean debug,
                                                      CloudRtcHandler handler, int environment) {
        destroy();
        sService = new CloudRtcService(handler);
        return sService;
    }

    public static synchronized void destroy() {
        if (sService != null) {
            sService.mEvents.shutdown();
            sService = null;
        }
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static View CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enterChannel(String channelKey, String channelName, String optionalInfo, final int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        mChannel = channelName;
        mJoinedAt = System.currentTimeMillis();
        final String channel = channelName;
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channel, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (mChannel == null) {
            return 0;
        }
        final CloudRtcHandler.RtcStats stats = new CloudRtcHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - mJoinedAt) / 1000);
        stats.users = 1;
        mChannel = null;
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    private void post(Runnable event) {
        if (mHandler != null && !mEvents.isShutdown()) {
            mEvents.execute(event);
        }
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setLocalRenderMode(int mode) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }
}
