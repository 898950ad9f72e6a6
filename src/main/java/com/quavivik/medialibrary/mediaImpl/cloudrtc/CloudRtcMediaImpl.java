/*
 * Adapts the IMedia interface to a CloudRtcService engine. init builds the engine with an
 * anonymous MessageHandler whose callbacks forward speaker volumes, unmute remote streams after a
 * join and wake a waiting leaveChannel. Nearly every operation returns false (or 0) while
 * rtcService is null, which is the case before init succeeds and after release. leaveChannel and
 * the onLeaveChannel callback share a lock and condition so the caller blocks until the engine
 * confirms the leave or three seconds pass. Volume readings reach getAudioIndication through a
 * uid-keyed cache that the callback fills once the first read has created it.
 */
package com.quavivik.medialibrary.mediaImpl.cloudrtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavivik.ralnotor.cloudrtc.CloudRtcHandler;
import com.quavivik.ralnotor.cloudrtc.CloudRtcService;
import com.quavivik.ralnotor.cloudrtc.video.VideoCanvas;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.mediaImpl.VideoCodecConfig;
import com.quavivik.medialibrary.mediaImpl.VideoCodecMatcher;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class CloudRtcMediaImpl implements IMedia {
    /**
     * Stays null until the first getAudioIndication call creates it and turns on volume reports,
     * and goes back to null on release. Keys are uids, with the local user stored under 0, and
     * values run from 0 to 10.
     */
    private Map<Integer, Integer> indicationCache = null;
    private final String          TAG             = "c.h.ml.cloudrtc";
    /**
     * Copied from the config in init and gates only Logcat output; logEvent reports to the
     * listener whatever its value.
     */
    private boolean               debug;
    private CloudRtcService       rtcService;
    private MediaConfig           config;
    /**
     * Created in init. setEventListener also writes its listener field, so a listener set after
     * init still reaches the callbacks.
     */
    private MessageHandler        messageHandler;
    private MediaEvenListener     listener;
    /**
     * Together with leaveChannelCondition, lets leaveChannel wait for the engine's onLeaveChannel
     * callback.
     */
    private ReentrantLock         lock;
    private Condition             leaveChannelCondition;

    /**
     * Creates only the lock pair; the engine is created later, in init.
     */
    public CloudRtcMediaImpl() {
        lock = new ReentrantLock();
        leaveChannelCondition = lock.newCondition();
    }

    @Override
    public void setEventListener(MediaEvenListener mediaEventListener) {
        listener = mediaEventListener;
        // Before init there is no handler yet, and init passes the stored listener to the
        // handler's constructor instead.
        if (messageHandler != null) {
            messageHandler.listener = listener;
        }
        if (debug) {
            Log.d(TAG, "setEventListener");
        }
    }

    /**
     * Returns false when creation or configuration threw. The engine starts as audience with all
     * local and remote streams muted, and remote streams are unmuted only by onJoinChannelSuccess.
     */
    @Override public boolean init(MediaConfig mediaConfig, Context context) {
        config = mediaConfig;
        debug = mediaConfig.debug;
        if (debug) {
            Log.d(TAG, "init cloud rtc engine with engine:" + rtcService);
        }
        // The handler is passed to CloudRtcService.create below, so its callbacks drive the volume
        // cache, the post-join unmute and the leave handshake.
        messageHandler = new MessageHandler(listener) {
            @Override
            public void onAudioVolumeIndication(CloudRtcHandler.AudioVolume[] speakers, int totalVolume, int speakerNumber) {
                // speakerNumber only sizes the list; the entries come from the speakers array.
                List<MediaEvenListener.Volume> volumeList = new ArrayList<>(speakerNumber);
                for (CloudRtcHandler.AudioVolume volume : speakers) {
                    volumeList.add(new MediaEvenListener.Volume(volume.getUid(), volume.getVolume()));
                    // Volumes are cached only after getAudioIndication has created the map.
                    // Integer division truncates: 255 gives 10 and 128 gives 1280 / 255 = 5.
                    if (indicationCache != null) {
                        // scale the 0-255 volume down to 0-10
                        indicationCache.put(volume.getUid(), volume.getVolume() * 10 / 255);
                    }
                }
                if (listener != null) {
                    listener.onAudioVolume(volumeList, speakerNumber);
                }
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                // uid -1 selects all remote streams, undoing the blanket mute that init applies,
                // so remote media plays only once the join has succeeded.
                CloudRtcMediaImpl.this.muteRemoteAudioStream(-1, false);
                CloudRtcMediaImpl.this.muteRemoteVideoStream(-1, false, 0);
            }

            @Override
            public void onLeaveChannel(CloudRtcHandler.RtcStats stats) {
                super.onLeaveChannel(stats);
                // Wakes a leaveChannel call that is waiting on the condition.
                CloudRtcMediaImpl.this.resetLeaveLock();
            }
        };
        try {
            // Any exception from here to the end of the block, including a null service hitting
            // the setLogFile call, makes init return false.
            rtcService = CloudRtcService.create(context, mediaConfig.vendorKey, mediaConfig.debug, messageHandler, mediaConfig.environment);
            logEvent("cloud rtc create ret:" + (rtcService != null));
            if (TextUtils.isEmpty(mediaConfig.logFile)) {
                // With no log file configured, a path inside the app's private "log" directory is
                // used and written back into the config.
                mediaConfig.logFile = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/cloudrtc.log";
            }
            logEvent("setLogFile :" + mediaConfig.logFile + " ret:" + rtcService.setLogFile(mediaConfig.logFile));
            // This has to come after rtcService is assigned, because changeRole returns false
            // while the service is null.
            changeRole(ROLE_AUDIENCE);
            logEvent("setChannelProfile CHANNEL_PROFILE_LIVE_BROADCASTING ret:" + rtcService.setChannelProfile(1));
            enableVideo(mediaConfig.videoEnable);
            // Uses the same value as the last argument of getDefaultCodecConfig; configMedia can
            // replace it later through configVideo.
            logEvent("setVideoProfile ret:" + rtcService.setVideoProfile(40, false));
            logEvent("setLocalRenderMode ret:" + rtcService.setLocalRenderMode(1));
            // Everything starts muted. Remote streams are opened by onJoinChannelSuccess, and
            // local streams stay muted until a mute method is called with false.
            muteRemoteAudioStream(-1, true);
            muteRemoteVideoStream(-1, true, 0);
            muteLocalAudioStream(true);
            muteLocalVideoStream(true, 0);
        } catch (Exception e) {
            e.printStackTrace();
            logEvent("rtcService create failed!!!");
            return false;
        }
        return true;
    }

    /**
     * Audio parameters are set before each join. Only an engine result of 0 counts as success.
     * Local audio is muted again after the call whether or not the join worked, and the key is
     * masked in the logs.
     */
    @Override public boolean enterChannel(String channelKey, String channelName, int uid) {
        if (rtcService == null) {
            return false;
        }
        rtcService.setParameters("{\"che.audio.override_apm\":true}");
        rtcService.setParameters("{\"che.audio.enable.ns\":true}");
        rtcService.setParameters("{\"che.audio.enable.agc\":true}");
        boolean ret = false;
        if (rtcService.enterChannel(channelKey, channelName, "", uid) == 0) {
            ret = true;
        }
        rtcService.muteLocalAudioStream(true);
        if (debug) {
            Log.d(TAG, "joinChannel key:*** name:" + channelName + " uid:" + uid + " ret:" + ret);
        }
        logEvent("joinChannel key:*** name:" + channelName + " uid:" + uid + " ret:" + ret);
        return ret;
    }

    /**
     * Runs the same steps as the three-argument version.
     */
    @Override
    public boolean enterChannel(String channelKey, String channelName, int uid, int role) {
        if (rtcService == null) {
            return false;
        }
        rtcService.setParameters("{\"che.audio.override_apm\":true}");
        rtcService.setParameters("{\"che.audio.enable.ns\":true}");
        rtcService.setParameters("{\"che.audio.enable.agc\":true}");
        boolean ret = false;
        if (rtcService.enterChannel(channelKey, channelName, "", uid) == 0) {
            ret = true;
        }
        rtcService.muteLocalAudioStream(true);
        if (debug) {
            Log.d(TAG, "joinChannel key:*** name:" + channelName + " uid:" + uid + " ret:" + ret);
        }
        logEvent("joinChannel key:*** name:" + channelName + " uid:" + uid + " ret:" + ret);
        return ret;
    }

    /**
     * Always false: this engine joins only with a channel key, name and uid.
     */
    @Override
    public boolean enterChannel(AliMediaAuthInfo info) {
        return false;
    }

    @Override
    public synchronized boolean leaveChannel() {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        try {
            lock.lock();
            if (rtcService.leaveChannel() == 0) {
                ret = true;
            }
            // wait for onLeaveChannel to signal, at most 3 seconds
            leaveChannelCondition.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        if (debug) {
            Log.d(TAG, "leaveChannel ret:" + ret);
        }
        logEvent("leaveChannel ret:" + ret);
        return ret;
    }

    /**
     * Change role
     *
     * @param role 1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE
     */
    @Override
    public boolean changeRole(int role) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        // Success only when setClientRole returns 0.
        if (rtcService.setClientRole(role, "") == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" + ret);
        }
        logEvent("change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" + ret);
        return ret;
    }

    /**
     * This and the other local start/stop methods below always return false and leave the engine
     * untouched.
     */
    @Override
    public boolean startLocalAudio(ChangeRoleListener changeRoleListener) {
        return false;
    }

    @Override
    public boolean stopLocalAudio(ChangeRoleListener changeRoleListener, int role) {
        return false;
    }

    @Override
    public boolean startLocalVideo(ChangeRoleListener changeRoleListener) {
        return false;
    }

    @Override
    public boolean stopLocalVideo(ChangeRoleListener changeRoleListener, int role) {
        return false;
    }

    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener changeRoleListener) {
        return false;
    }

    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener changeRoleListener, int role) {
        return false;
    }

    /**
     * Intentionally a no-op for this engine.
     */
    @Override
    public void setDeviceOrientationMode(int mode) {

    }

    /**
     * Sends the same engine call as muteMicroPhone; the two differ only in their log text.
     */
    @Override public boolean muteLocalAudioStream(boolean mute) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        if (rtcService.muteLocalAudioStream(mute) == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "muteLocalAudioStream mute:" + mute + " ret:" + ret);
        }
        logEvent("muteLocalAudioStream mute:" + mute + " ret:" + ret);
        return ret;
    }

    /**
     * mediaFlag is not passed to the engine; it appears only in the log lines.
     */
    @Override public boolean muteLocalVideoStream(boolean flag, int mediaFlag) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        if (rtcService.muteLocalVideoStream(flag) == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "muteLocalVideoStream mute:" + flag + " route:" + mediaFlag + " ret:" + ret);
        }
        logEvent("muteLocalVideoStream mute:" + flag + " route:" + mediaFlag + " ret:" + ret);
        return ret;
    }

    @Override public boolean muteRemoteAudioStream(int uid, boolean mute) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        // -1 mutes or unmutes every remote stream at once; any other value targets that uid alone.
        if (uid == -1) {
            if (rtcService.muteAllRemoteAudioStreams(mute) == 0) {
                ret = true;
            }
        } else if (rtcService.muteRemoteAudioStream(uid, mute) == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "muteRemoteAudioStream uid:" + uid + " mute:" + mute + " ret:" + ret);
        }
        logEvent("muteRemoteAudioStream uid:" + uid + " mute:" + mute + " ret:" + ret);
        return ret;
    }

    @Override public boolean muteRemoteVideoStream(int uid, boolean mute, int mediaFlag) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        // Same -1 convention as muteRemoteAudioStream; mediaFlag is only logged.
        if (uid == -1) {
            if (rtcService.muteAllRemoteVideoStreams(mute) == 0) {
                ret = true;
            }
        } else if (rtcService.muteRemoteVideoStream(uid, mute) == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "muteRemoteVideoStream uid:" + uid + " mute:" + mute + " route:" + mediaFlag + " ret:" + ret);
        }
        logEvent("muteRemoteVideoStream uid:" + uid + " mute:" + mute + " route:" + mediaFlag + " ret:" + ret);
        return ret;
    }

    @Override public boolean muteMicroPhone(boolean mute) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        if (rtcService.muteLocalAudioStream(mute) == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "muteMicroPhone mute:" + mute + " ret:" + ret);
        }
        logEvent("muteMicroPhone mute:" + mute + " ret:" + ret);
        return ret;
    }

    /**
     * Works even before init because the view comes from a static factory; the logged ret is fixed
     * at true.
     */
    @Override public View createRenderView(Context context) {
        boolean ret = true;
        if (debug) {
            Log.d(TAG, "createRenderView");
        }
        logEvent("createRenderView ret:" + ret);
        return CloudRtcService.CreateRendererView(context);
    }

    @Override public boolean bindRenderView(View renderView, int hostID, int flag) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        // Compares against config.user to choose between the local canvas and a remote one. The
        // config is set in init, and rtcService is non-null only after init, so the check above
        // keeps config from being null here.
        if (config.user == hostID) {
            if (rtcService.setupLocalVideo(new VideoCanvas(renderView, 3, hostID)) == 0) {
                ret = true;
            }
        } else {
            if (rtcService.setupRemoteVideo(new VideoCanvas(renderView, 3, hostID)) == 0) {
                ret = true;
            }
        }
        ret = true & ret;
        if (debug) {
            Log.d(TAG, "bindRenderView uid:" + hostID + " route:" + flag + " ret:" + ret);
        }
        logEvent("bindRenderView uid:" + hostID + " route:" + flag + " ret:" + ret);
        return ret;
    }

    /**
     * Local video is detached by passing null; a remote stream is detached with a canvas that has
     * no view but keeps the uid. The return value is true even when the engine call fails, and
     * only the log shows the real result.
     */
    @Override public boolean unbindRenderView(int hostID, int flag) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        if (config.user == hostID) {
            if (rtcService.setupLocalVideo(null) == 0) {
                ret = true;
            }
        } else {
            if (rtcService.setupRemoteVideo(new VideoCanvas(null, 1, hostID)) == 0) {
                ret = true;
            }
        }
        ret = true & ret;
        if (debug) {
            Log.d(TAG, "unbindRenderView uid:" + hostID + " route:" + flag + " ret:" + ret);
        }
        logEvent("unbindRenderView uid:" + hostID + " route:" + flag + " ret:" + ret);
        return true;
    }

    @Override public int getAudioIndication(int streamId) {
        if (rtcService == null) {
            return 0;
        }
        // The first call creates the cache and turns on volume reports, so it returns 0 until
        // callbacks start arriving.
        checkAudioIndicationCache();
        // the local user's volume is reported under uid 0
        int colliduid = streamId;
        // Maps the local user to the key that callbacks use for the local volume.
        if (streamId == config.user) {
            colliduid = 0;
        }
        // Returns 0 for a uid that has not yet been reported; otherwise the 0-10 scaled value.
        Integer volume = indicationCache.get(colliduid);
        if (volume == null) {
            return 0;
        }
        return volume;
    }

    @Override
    public boolean switchAgoraMode(int mode, int code) {
        return false;
    }

    @Override public boolean switchCamera() {
        if (rtcService == null) {
            return false;
        }
        boolean ret;
        if (rtcService.switchCamera() == 0) {
            ret = true;
        } else {
            ret = false;
        }
        if (debug) {
            Log.d(TAG, "switchCamera ret:" + ret);
        }
        logEvent("switchCamera:" + ret);
        return ret;
    }

    @Override public boolean startPreview() {
        if (rtcService == null) {
            return false;
        }
        enableVideo(true);
        enableLocalVideo(true);
        logEvent("setLocalRenderMode ret:" + rtcService.setLocalRenderMode(1));
        boolean ret = false;
        if (rtcService.startPreview() == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "startPreview ret:" + ret);
        }
        logEvent("startPreview ret:" + ret);
        return ret;
    }

    @Override public boolean stopPreview() {
        if (rtcService == null) {
            return false;
        }
        enableLocalVideo(false);
        boolean ret = false;
        if (rtcService.stopPreview() == 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "stopPreview ret:" + ret);
        }
        logEvent("stopPreview ret:" + ret);
        return ret;
    }

    @Override public boolean configMedia(Map<String, Object> params) {
        if (rtcService == null) {
            return false;
        }
        if (params == null) {
            return false;
        }
        boolean ret = false;
        // Only the "config_video" key is acted on, and the loop stops there. The result is false
        // if that key is missing or its value is not a Map.
        for (String key : params.keySet()) {
            if ("config_video".equals(key)) {
                if (params.get(key) != null && params.get(key) instanceof Map) {
                    ret = configVideo((Map<String, Object>) params.get(key));
                }
                break;
            }
        }
        return ret;
    }

    @Override
    public boolean switchRemoteStreamTypeNormal(int uid) {
        return false;
    }

    @Override
    public boolean switchRemoteStreamTypeSmall(int uid) {
        return false;
    }

    @Override public String getVersion() {
        return CloudRtcService.getVersion();
    }

    /**
     * Calling it twice is harmless because of the null check. Afterwards every method that checks
     * rtcService returns false or 0 until init runs again.
     */
    @Override public void release() {
        if (rtcService != null) {
            CloudRtcService.destroy();
            if (debug) {
                Log.d(TAG, "destroy media!!!");
            }
            logEvent("destroy");
            rtcService = null;
            indicationCache = null;
        }
    }

    public boolean enableLocalVideo(boolean enabled) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        // Here any non-negative engine result counts as success, unlike the == 0 checks in the
        // mute methods.
        if (rtcService.enableLocalVideo(enabled) >= 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "enableLocalVideo :" + enabled + " ret:" + ret);
        }
        logEvent("enableLocalVideo :" + enabled + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean enableVideo(boolean enabled) {
        if (rtcService == null) {
            return false;
        }
        boolean ret = false;
        int rt;
        if (enabled) {
            rt = rtcService.enableVideo();
        } else {
            rt = rtcService.disableVideo();
        }
        if (rt >= 0) {
            ret = true;
        }
        if (debug) {
            Log.d(TAG, "enableVideo :" + enabled + " ret:" + ret);
        }
        logEvent("enableVideo :" + enabled + " ret:" + ret);
        return ret;
    }

    private boolean configVideo(Map<String, Object> data) {
        if (data == null) {
            return false;
        }

        // Missing keys are passed on as -1. A present value must be an Integer, or the cast throws
        // ClassCastException out of configMedia.
        int width = -1;
        if (data.containsKey("config_video_width")) {
            width = (Integer) data.get("config_video_width");
        }
        int height = -1;
        if (data.containsKey("config_video_height")) {
            height = (Integer) data.get("config_video_height");
        }
        int bitRate = -1;
        if (data.containsKey("config_video_bit_rate")) {
            bitRate = (Integer) data.get("config_video_bit_rate");
        }
        int frameRate = -1;
        if (data.containsKey("config_video_frame_rate")) {
            frameRate = (Integer) data.get("config_video_frame_rate");
        }

        // The matcher gets the one supported config and the default. A null match returns false
        // and leaves the current video profile unchanged.
        VideoCodecConfig videoCodecConfig = new VideoCodecMatcher(getSupportCodecConfigList(), getDefaultCodecConfig()).getMatchedCodecConfig(width, height, bitRate, frameRate);

        boolean ret = false;
        if (videoCodecConfig != null) {
            logEvent("getMatchedCodecConfig ret:" + videoCodecConfig.toString());
            logEvent("setVideoProfile ret:" + rtcService.setVideoProfile(videoCodecConfig.getVideoProfile(), false));
            ret = true;
        }
        return ret;
    }

    /**
     * Contains a single entry; its last argument differs from the default config's.
     */
    private List<VideoCodecConfig> getSupportCodecConfigList() {
        List<VideoCodecConfig> configList = new ArrayList<>();
        configList.add(new VideoCodecConfig(640, 480, 500, 15, 41));

        return configList;
    }

    private VideoCodecConfig getDefaultCodecConfig() {
        return new VideoCodecConfig(640, 480, 500, 15, 40);
    }

    /**
     * Disabling clears and drops the cache before the engine call. The engine gets an interval of
     * 200 when enabled and 0 when disabled.
     */
    private boolean enableAudioIndication(boolean enabled) {
        if (rtcService == null) {
            return false;
        }
        if (!enabled) {
            indicationCache.clear();
            indicationCache = null;
        }
        boolean ret = false;
        // Any non-negative engine result counts as success.
        if (rtcService.enableAudioVolumeIndication(enabled ? 200 : 0, 3) >= 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Creates the cache and enables volume reports together, so the map exists exactly while
     * reports are on.
     */
    private void checkAudioIndicationCache() {
        if (indicationCache == null) {
            indicationCache = new ConcurrentHashMap<>();
            enableAudioIndication(true);
        }
    }

    /**
     * Signals one waiter. The lock must be held to call signal, and holding it also orders the
     * signal after leaveChannel has started waiting.
     */
    private void resetLeaveLock() {
        try {
            lock.lock();
            leaveChannelCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Events are dropped while no listener is set, which includes anything logged before
     * setEventListener. Each event is sent with level 1.
     */
    private void logEvent(String event) {
        if (listener != null) {
            listener.onLogEvent(1, event);
        }
    }
}
